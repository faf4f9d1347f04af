/*
 * Saves the PBM session data of a telesales quote in TELE_ORC_PBM as one upsert. A single T-SQL
 * batch updates the existing row for the quote, company and branch, or inserts one when none
 * exists. The method binds all 19 placeholders in textual order and treats a zero row count as
 * failure.
 */
package br.zenrotec.gestao.persistencia.pbm;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.pbm.dermaclub.TeleOrcPbm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Classe responsável por manipular as informações da televendas da tabela TELE_ORC_PBM
 */
public class TeleOrcPbmDAO extends ObjetoDAO {

  public TeleOrcPbmDAO(IConexao conexao) throws RetornoException {
    super(conexao);
  }

  /**
   * Método responsável por cadastrar as informações na tabela TELE_ORC_PBM
   */
  public void cadastraTeleOrcPbm(TeleOrcPbm teleOrcPbm) throws RetornoException {

    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      Connection conexaoPrincipal = conexao.getConexaoPrincipal();

      StringBuilder sql = new StringBuilder();

      // Placeholders 1-3 feed the IF EXISTS check, 4-8 the SET list, 9-11 the UPDATE's WHERE and
      // 12-19 the INSERT, so any edit to this SQL must shift the bindings below to match.
      sql
              .append("IF EXISTS (SELECT TOP 1 * FROM TELE_ORC_PBM WHERE CD_ORC = ? AND CD_EMP = ? AND CD_FILIAL = ?) ")
              .append("    BEGIN ")
              .append("        UPDATE TELE_ORC_PBM ")
              .append("        SET ID_TERMINAL = ?, NSU_REQ = ?, NUMERO_SESSAO = ?, CD_PROJETO_EXT = ?, CGC_CPF = ? ")
              .append("        WHERE CD_ORC = ? AND CD_EMP = ? AND CD_FILIAL = ? ")
              .append("    END ")
              .append("ELSE ")
              .append("    BEGIN ")
              .append("        INSERT INTO TELE_ORC_PBM ")
              .append("        (CD_EMP, CD_FILIAL, CD_ORC, ID_TERMINAL, NSU_REQ, NUMERO_SESSAO, CD_PROJETO_EXT, CGC_CPF) ")
              .append("        VALUES (?, ?, ?, ?, ?, ?, ?, ?)")
              .append("    END ");

      statement = conexaoPrincipal.prepareStatement(sql.toString());

      statement.setBigDecimal(1, teleOrcPbm.getCdOrcamento());
      statement.setBigDecimal(2, teleOrcPbm.getCdEmp());
      statement.setBigDecimal(3, teleOrcPbm.getCdFilial());
      statement.setString(4, teleOrcPbm.getIdTerminal());
      statement.setBigDecimal(5, teleOrcPbm.getNsuReq());
      statement.setString(6, teleOrcPbm.getNumeroSessao());
      statement.setInt(7, teleOrcPbm.getCdProjetoExt());
      statement.setString(8, teleOrcPbm.getCgcCpf());
      statement.setBigDecimal(9, teleOrcPbm.getCdOrcamento());
      statement.setBigDecimal(10, teleOrcPbm.getCdEmp());
      statement.setBigDecimal(11, teleOrcPbm.getCdFilial());
      // The INSERT lists company, branch, quote, whereas the key checks above use quote, company,
      // branch, so these three binds follow a different order from 1-3.
      statement.setBigDecimal(12, teleOrcPbm.getCdEmp());
      statement.setBigDecimal(13, teleOrcPbm.getCdFilial());
      statement.setBigDecimal(14, teleOrcPbm.getCdOrcamento());
      statement.setString(15, teleOrcPbm.getIdTerminal());
      statement.setBigDecimal(16, teleOrcPbm.getNsuReq());
      statement.setString(17, teleOrcPbm.getNumeroSessao());
      statement.setInt(18, teleOrcPbm.getCdProjetoExt());
      statement.setString(19, teleOrcPbm.getCgcCpf());

      int affectedRows = statement.executeUpdate();

      // Thrown inside the try but not caught by the SQLException handler, so it reaches the caller
      // unchanged.
      if (affectedRows == 0) {
        throw new RetornoException("Não foi possível cadastrar TeleOrcPBM");
      }

    } catch (SQLException e) {
      // The database message is printed to standard output, then wrapped with the cause attached.
      System.out.println("addProdutoComplemento -Erro:" + e.getMessage());
      throw new RetornoException("Não foi possível {acao}".replace("{acao}", "cadastrar TeleOrcPBM"), e);
    } finally {
      super.fecharCursores(resultSet, statement);
    }

  }
}
