/*
 * Reads and writes pendência records in TELE_PENDENCIA and links them to orçamentos through the
 * etapa tables. Lookups run a parameterised query on the main connection and map the first row
 * through setObjetoPendencia, which gives null when nothing matches. addPendencia takes a new id
 * from nextPendencia and inserts the row. It then loads the orçamento through OrcDAO and passes
 * the new id to OrcMovEtapasDAO.OrcEnviaPendencia, all on the same IConexao. Every method wraps
 * SQLException in a RetornoException built from the msg template and closes its cursors in
 * finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Pendencia;
import br.zenrotec.orcamento.entidade.televendas.TipoPendencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PendenciaDAO extends ObjetoDAO {

    /**
     * Error text template; {acao} is replaced with the failed action in each catch.
     */
    String msg = "Não foi possível {acao}";

    public PendenciaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Resolves the orçamento code of a pendência by following its link row to the etapa row.
     * Returns 0 when no link exists. If several links exist, only the first row returned is used.
     */
    public int OrcPendencia(int cdPendencia) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        try {

            IConexao coon = super.conexao;
            Connection con = coon.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CD_ORC ");
            sql.append(" FROM tele_orc_etapa_pendencia A ");
            sql.append(" INNER JOIN tele_orc_etapa B ON A.CD_ORC_ETAPA = B.CD_ORC_ETAPA ");
            sql.append(" WHERE CD_PENDENCIA = ?  ");

            stmt = con.prepareStatement(sql.toString());

            int k = 1;
            stmt.setInt(k++, cdPendencia);
            resultSet = stmt.executeQuery();
            return resultSet.next() ? resultSet.getInt(1) : 0;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter orçamento da pendência"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Loads a pendência with its type. The type table's own CD_PENDENCIA column is its key and is
     * matched against the pendência's CD_TIPO_PENDENCIA. Because of the inner join, this returns
     * null when the id is unknown or its type row is missing.
     */
    public Pendencia PendenciaById(int cdPendencia) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        try {

            IConexao coon = super.conexao;
            Connection con = coon.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_PENDENCIA,CD_TIPO_PENDENCIA, A.DS_PENDENCIA, B.DS_PENDENCIA AS DS_TIPO_PENDENCIA ");
            sql.append(" FROM TELE_PENDENCIA A INNER JOIN ");
            sql.append("      TELE_TIPO_PENDENCIA B ON ");
            sql.append("        A.CD_TIPO_PENDENCIA = B.CD_PENDENCIA ");
            sql.append(" WHERE A.CD_PENDENCIA = ? ");

            stmt = con.prepareStatement(sql.toString());

            int k = 1;
            stmt.setInt(k++, cdPendencia);
            resultSet = stmt.executeQuery();
            return setObjetoPendencia(resultSet);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados da pendência"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Finds the newest pendência of an orçamento. The orçamento's current etapa row must have
     * CD_ETAPAS 8 and CD_TIPO 1. Pendências are taken from the same orçamento's etapa rows with
     * CD_ETAPAS 8 and CD_TIPO 0. TOP 1 with ORDER BY CD_PENDENCIA DESC keeps the highest id.
     */
    public Pendencia PendenciaByOrcamento(int cdOrcamento) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        try {

            IConexao coon = super.conexao;
            Connection con = coon.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT TOP 1 D.CD_PENDENCIA, D.CD_TIPO_PENDENCIA, D.DS_PENDENCIA, E.DS_PENDENCIA AS DS_TIPO_PENDENCIA ");
            sql.append("   FROM TELE_ORC A INNER JOIN ");
            sql.append(" 	   TELE_ORC_ETAPA B ON ");
            sql.append(" 	     A.CD_ORC_ETAPA = B.CD_ORC_ETAPA AND ");
            sql.append("          A.CD_ETAPAS = 8 AND ");
            sql.append("          A.CD_TIPO = 1 INNER JOIN ");
            sql.append("         (SELECT CD_ORC, CD_ORC_ETAPA FROM TELE_ORC_ETAPA SA WHERE SA.CD_ETAPAS = 8 AND SA.CD_TIPO = 0) T_OR ON ");
            sql.append("         T_OR.CD_ORC = A.CD_ORC INNER JOIN ");
            sql.append("        TELE_ORC_ETAPA_PENDENCIA C ON ");
            sql.append("          T_OR.CD_ORC_ETAPA = C.CD_ORC_ETAPA INNER JOIN ");
            sql.append("        TELE_PENDENCIA D ON ");
            sql.append("          C.CD_PENDENCIA = D.CD_PENDENCIA INNER JOIN ");
            sql.append("        TELE_TIPO_PENDENCIA E ON ");
            sql.append("          D.CD_TIPO_PENDENCIA = E.CD_PENDENCIA ");
            sql.append(" WHERE A.CD_ORC = ?  ORDER BY D.CD_PENDENCIA DESC");

            stmt = con.prepareStatement(sql.toString());

            int k = 1;
            stmt.setInt(k++, cdOrcamento);
            resultSet = stmt.executeQuery();
            return setObjetoPendencia(resultSet);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados da pendência"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Advances the cursor once and maps that row, or returns null on an empty result. It expects
     * the columns CD_PENDENCIA, CD_TIPO_PENDENCIA, DS_PENDENCIA and DS_TIPO_PENDENCIA, which both
     * lookup queries alias to.
     */
    public Pendencia setObjetoPendencia(ResultSet resultSet) throws SQLException {
        Pendencia pendencia = null;

        if (resultSet.next()) {
            pendencia = new Pendencia();
            TipoPendencia tipoPendencia = new TipoPendencia();

            tipoPendencia.setCdPendencia(resultSet.getInt("CD_TIPO_PENDENCIA"));
            tipoPendencia.setDsPendencia(resultSet.getString("DS_TIPO_PENDENCIA"));

            pendencia.setCdPendencia(resultSet.getInt("CD_PENDENCIA"));
            pendencia.setTipoPendencia(tipoPendencia);
            pendencia.setDsPendencia(resultSet.getString("DS_PENDENCIA"));
        }
        return pendencia;
    }

    /**
     * Creates a pendência and attaches it to the orçamento. The id from nextPendencia is written
     * back into the passed object, so the caller and OrcEnviaPendencia see the same value. The
     * insert and the etapa change are separate calls on the shared connection, and no commit or
     * rollback is issued here.
     */
    public ResultadoEM addPendencia(Pendencia pendencia, int cdOrcamento, Usuario usuario) throws RetornoException {


        Orcamento objOrc = null;
        PreparedStatement stmt = null;
        ResultSet resultSet = null;

        try {

            IConexao coon = super.conexao;
            Connection con = coon.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" insert into Tele_Pendencia(CD_PENDENCIA,CD_TIPO_PENDENCIA,DS_PENDENCIA) ");
            sql.append(" values ");
            sql.append(" (?,?,?) ");

            stmt = con.prepareStatement(sql.toString());

            int k = 1;
            // The id must be set before binding, because the first parameter reads it back from
            // the object.
            pendencia.setCdPendencia(nextPendencia());

            stmt.setInt(k++, pendencia.getCdPendencia());
            stmt.setInt(k++, pendencia.getTipoPendencia().getCdPendencia());
            stmt.setString(k++, pendencia.getDsPendencia());

            stmt.execute();

            // The orçamento is reloaded to find its televendas branch, which OrcEnviaPendencia
            // needs along with the user and the new pendência id.
            objOrc = new OrcDAO(coon).OrcById(cdOrcamento);

            new OrcMovEtapasDAO(coon).OrcEnviaPendencia(objOrc.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial(), cdOrcamento, usuario, pendencia.getCdPendencia());

            // Success is reported as a Resultado holding TRUE; any failure leaves this method as
            // an exception instead.
            ResultadoEM resultadoEm = new Resultado(Boolean.TRUE);

            return resultadoEm;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar pendência"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Rewrites the type and description of a pendência found by id. The update count is not
     * checked, so an unknown id changes nothing and still returns a TRUE Resultado.
     */
    public ResultadoEM uptPendencia(Pendencia pendencia) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        try {

            IConexao coon = super.conexao;
            Connection con = coon.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE Tele_Pendencia ");
            sql.append(" set ");
            sql.append(" CD_TIPO_PENDENCIA = ? , ");
            sql.append(" DS_PENDENCIA = ?  ");
            sql.append(" where CD_PENDENCIA = ? ");

            stmt = con.prepareStatement(sql.toString());

            int k = 1;
            // Bind order follows the SET list and then the WHERE key: type code, description,
            // pendência id.
            stmt.setInt(k++, pendencia.getTipoPendencia().getCdPendencia());
            stmt.setString(k++, pendencia.getDsPendencia());
            stmt.setInt(k++, pendencia.getCdPendencia());

            stmt.execute();

            ResultadoEM resultadoEm = new Resultado(Boolean.TRUE);

            return resultadoEm;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar pendência"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Derives the next id as the table's highest CD_PENDENCIA plus one; for example, a highest id
     * of 41 gives 42.
     */
    private int nextPendencia() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet resultSet = null;

        try {

            IConexao coon = super.conexao;
            Connection con = coon.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" select max(CD_PENDENCIA) + 1 ");
            sql.append(" from Tele_Pendencia ");

            stmt = con.prepareStatement(sql.toString());

            resultSet = stmt.executeQuery();

            return resultSet.next() ? resultSet.getInt(1) : 1;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }

    }

}
