/*
 * Exposes the database date and time helpers of ObjetoDAO through a DAO of its own, built on the
 * given connection. Every method delegates unchanged to the superclass, so results, including any
 * time zone or company handling, are whatever ObjetoDAO returns.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Timestamp;
import java.util.Date;

public class DateByDataBase extends ObjetoDAO {

  public DateByDataBase(IConexao conexao) throws RetornoException {
    super(conexao);
  }

  /**
   * @see br.zenrotec.core.persistencia.ObjetoDAO#getDBToLong()
   */
  @Override
  public long getDBToLong() {
    return super.getDBToLong();
  }

  /**
   * @see br.zenrotec.core.persistencia.ObjetoDAO#getDateDBTIME()
   */
  @Override
  public Date getDateDBTIME() {
    return super.getDateDBTIME();
  }

  /**
   * @see br.zenrotec.core.persistencia.ObjetoDAO#getDateDBTIME(int)
   */
  @Override
  public Date getDateDBTIME(int cdEmp) {
    // The company code is passed straight through to the superclass overload.
    return super.getDateDBTIME(cdEmp);
  }

  /**
   * @see br.zenrotec.core.persistencia.ObjetoDAO#getDateDB()
   */
  @Override
  public Date getDateDB() {
    return super.getDateDB();
  }

  /**
   * @see br.zenrotec.core.persistencia.ObjetoDAO#toTimestamp(java.util.Date)
   */
  @Override
  public Timestamp toTimestamp(Date value) {
    return super.toTimestamp(value);
  }

}
