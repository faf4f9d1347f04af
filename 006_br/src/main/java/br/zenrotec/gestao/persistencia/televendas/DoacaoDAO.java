/*
 * Writes the donation attached to a quote in TELE_ORC_DOACAO through the main connection.
 * addDoacao inserts a row, and uptDoacao changes the entity and amount of the row found by company
 * and quote code. Both methods bind values by position and return a ResultadoEM marked successful
 * once the statement has executed. Any SQLException is wrapped in a RetornoException carrying an
 * action-specific message, and the statement is closed in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.Doacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DoacaoDAO extends ObjetoDAO {

    /**
     * This is the message template; each method replaces {acao} with its own action before
     * throwing.
     */
    String msg = "Não foi possível {acao}";

    public DoacaoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    public ResultadoEM addDoacao(Doacao d) throws RetornoException {

        PreparedStatement smntm = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ORC_DOACAO(CD_ORC, CD_EMP,CD_ENTID,VLR_DOACAO) ");
            sql.append(" VALUES ");
            sql.append(" (?,?,?,?) ");

            smntm = con.prepareStatement(sql.toString());
            smntm.setInt(1, d.getCdOrc());
            smntm.setInt(2, d.getCdEmp());
            smntm.setInt(3, d.getCdEntid());
            // The donation amount is bound as a double.
            smntm.setDouble(4, d.getVlrDoacao());
            smntm.execute();

            ResultadoEM resultadoEM = new ResultadoEM();
            resultadoEM.setSucesso(true);
            return resultadoEM;



        } catch (SQLException ex) {
            // The original SQLException travels as the cause, so the database error is not lost.
            throw new RetornoException(msg.replace("{acao}", "adicionar doação"), ex);

        } finally {
            // Runs on both success and failure, so the statement is closed even when execute
            // throws.
            super.fecharCursores(rs, smntm);
        }
    }


    public ResultadoEM uptDoacao(Doacao d) throws RetornoException {

        PreparedStatement smntm = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_ORC_DOACAO ");
            sql.append(" set ");
            sql.append(" CD_ENTID = ? , ");
            sql.append(" VLR_DOACAO = ?  ");
            sql.append(" where  ");
            sql.append(" CD_EMP = ? AND ");
            sql.append(" CD_ORC = ? ");

            smntm = con.prepareStatement(sql.toString());

            // Placeholders are bound in SQL order: the SET values first, then the WHERE keys,
            // company and quote.
            smntm.setInt(1, d.getCdEntid());
            smntm.setDouble(2, d.getVlrDoacao());
            smntm.setInt(3, d.getCdEmp());
            smntm.setInt(4, d.getCdOrc());
            smntm.execute();

            ResultadoEM resultadoEM = new ResultadoEM();
            resultadoEM.setSucesso(true);
            return resultadoEM;



        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "alterar doação"), ex);

        } finally {
            super.fecharCursores(rs, smntm);
        }
    }
}
