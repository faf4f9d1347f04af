/*
 * Writes the rows that attach extra data to an order's workflow stage, and reads a few related
 * codes. Each method runs one parameterized statement on the principal connection from IConexao.
 * Each insert method adds one row to a TELE_ORC_ETAPA_* table keyed by the stage code and reports
 * success with Resultado(true). The two update overloads change an order's dispatch rows through a
 * join on TELE_ORC_ETAPA. Every method turns an SQLException into a RetornoException built from
 * the shared msg template, and hands its statement and result set to fecharCursores in finally;
 * addOrcEtapaSaida depends on getNextSaidaOrc for the new row's key.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcMovEtapasExtDAO extends ObjetoDAO {

    /**
     * Message template shared by every method; each catch block replaces {acao} with its own
     * action text, so a failed change link reads "Não foi possível registrar alteração".
     */
    String msg = "Não foi possível {acao}";

    public OrcMovEtapasExtDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Links a stage to a change record. The bind order follows the column list, so cdOrcUpt is
     * bound first even though it is the second argument. No commit or rollback is issued here.
     */
    public ResultadoEM addOrcEtapaUpt(int cdOrcEtapa, int cdOrcUpt) throws RetornoException {

        PreparedStatement ps = null;
        // Never assigned in this method; it reaches fecharCursores as null.
        ResultSet rs = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" insert into TELE_ORC_ETAPA_UPT (CD_ORC_UPT,CD_ORC_ETAPA) ");
            sql.append(" values ");
            sql.append(" (?,?) ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdOrcUpt);
            ps.setInt(2, cdOrcEtapa);
            ps.execute();
            // Success is reported only when execute returns without error; any SQL failure leaves
            // through the catch instead, so callers never receive Resultado(false) from this
            // method.
            return new Resultado(true);
        } catch (SQLException ex) {
            // The SQLException is passed on as the cause, so the driver's own error stays
            // available behind the generic message.
            throw new RetornoException(msg.replace("{acao}", "registrar alteração"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Same pattern as addOrcEtapaUpt: cdCancel binds to CD_CANCEL first, then the stage code.
     */
    public ResultadoEM addOrcEtapaCancel(int cdOrcEtapa, int cdCancel) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" insert into TELE_ORC_ETAPA_CANCEL (CD_CANCEL,CD_ORC_ETAPA) ");
            sql.append(" values ");
            sql.append(" (?,?) ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdCancel);
            ps.setInt(2, cdOrcEtapa);
            ps.execute();
            return new Resultado(true);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "registrar cancelamento"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }


    /**
     * Sets the postage label, postage receipt and charged value on an order's dispatch rows. The
     * UPDATE alias ... FROM join form finds them through TELE_ORC_ETAPA, so every dispatch row
     * whose stage belongs to cdOrc is changed. An order with two stages that each have a dispatch
     * row gets both updated; an order with none changes nothing and raises no error.
     */
    public void updateOrcEtapaSaidaRastreio(int cdOrc, String etiquetaEnd, String comprovantePostagem, BigDecimal vlrCobrado) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE A SET A.ETIQUETA_END = ?,  ");
            sql.append("        A.COMPROVANTE_POSTAGEM = ? , A.VLR_COBRADO = ? ");
            sql.append(" FROM   TELE_ORC_ETAPA_SAIDA A INNER JOIN ");
            sql.append("        TELE_ORC_ETAPA B ON A.CD_ORC_ETAPA = B.CD_ORC_ETAPA ");
            sql.append(" WHERE  B.CD_ORC = ? ");
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, etiquetaEnd);
            ps.setString(2, comprovantePostagem);
            ps.setBigDecimal(3, vlrCobrado);
            ps.setInt(4, cdOrc);
            // The affected-row count is discarded, so the caller is not told whether any dispatch
            // row matched.
            ps.executeUpdate();

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "registrar saída"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Overload that writes only the carrier tracking code. It matches rows through the same join,
     * so the code goes to all of the order's dispatch rows, and the label, receipt and value
     * columns keep their contents.
     */
    public void updateOrcEtapaSaidaRastreio(int cdOrc, String cdRastreio) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE A SET A.CD_RASTREIO = ?  ");
            sql.append(" FROM   TELE_ORC_ETAPA_SAIDA A INNER JOIN ");
            sql.append("        TELE_ORC_ETAPA B ON A.CD_ORC_ETAPA = B.CD_ORC_ETAPA ");
            sql.append(" WHERE  B.CD_ORC = ? ");
            ps = con.prepareStatement(sql.toString());
            ps.setString(1, cdRastreio);
            ps.setInt(2, cdOrc);
            ps.executeUpdate();

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "atualizar código de ratreio transportadora"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Adds a dispatch row for a stage together with its tracking and service codes. The caller
     * does not supply the key. getNextSaidaOrc runs its own query on the same connection while the
     * parameters are bound, before this insert executes.
     */
    public ResultadoEM addOrcEtapaSaida(int cdOrcEtapa, int cdSaida, String cdRastreio, String cdServico) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" insert into TELE_ORC_ETAPA_SAIDA (CD_SAIDA_ORC,CD_SAIDA,CD_ORC_ETAPA, CD_RASTREIO, CD_SERVICO) ");
            sql.append(" values ");
            sql.append(" (?,?,?,?,?) ");
            ps = con.prepareStatement(sql.toString());
            // Evaluated during binding, so the key query finishes before this statement's execute;
            // on an empty table the key comes out as 0, as traced in getNextSaidaOrc.
            ps.setInt(1, this.getNextSaidaOrc());
            ps.setInt(2, cdSaida);
            ps.setInt(3, cdOrcEtapa);
            ps.setString(4, cdRastreio);
            ps.setString(5, cdServico);
            ps.execute();
            return new Resultado(true);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "registrar saída"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Binds cdPendencia first to match the column list, then the stage code.
     */
    public ResultadoEM addOrcEtapaPendencia(int cdOrcEtapa, int cdPendencia) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" insert into TELE_ORC_ETAPA_PENDENCIA (CD_PENDENCIA,CD_ORC_ETAPA) ");
            sql.append(" values ");
            sql.append(" (?,?) ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdPendencia);
            ps.setInt(2, cdOrcEtapa);
            ps.execute();
            return new Resultado(true);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "registrar pendência"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Links a stage to a dispatch return, binding cdSaidaRetorno before the stage code, as the
     * column list orders them.
     */
    public ResultadoEM addOrcEtapaRetorno(int cdOrcEtapa, int cdSaidaRetorno) throws RetornoException {

        ResultSet rsNx;
        ResultSet rsPx;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" insert into TELE_ORC_ETAPA_RETORNO (CD_SAIDA_RETORNO,CD_ORC_ETAPA) ");
            sql.append(" values ");
            sql.append(" (?,?) ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdSaidaRetorno);
            ps.setInt(2, cdOrcEtapa);
            ps.execute();
            return new Resultado(true);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "registrar retorno"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Links a stage to a separation record identified by cdOrcEstOrc, which binds first as its
     * column comes first.
     */
    public ResultadoEM addOrcEtapaSeparado(int cdOrcEtapa, int cdOrcEstOrc) throws RetornoException {

        ResultSet rsNx;
        ResultSet rsPx;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" insert into TELE_ORC_ETAPA_SEP (CD_ORC_EST_ORC,CD_ORC_ETAPA) ");
            sql.append(" values ");
            sql.append(" (?,?) ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdOrcEstOrc);
            ps.setInt(2, cdOrcEtapa);
            ps.execute();
            return new Resultado(true);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "registrar separação"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Here the column list starts with CD_ORC_ETAPA, so unlike the other inserts the stage code
     * binds first and cdOrcDev second. Reordering only the columns or only the setInt calls would
     * swap the two values.
     */
    public ResultadoEM addOrcEtapaDevolvido(int cdOrcEtapa, int cdOrcDev) throws RetornoException {

        ResultSet rsNx;
        ResultSet rsPx;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" insert into TELE_ORC_ETAPA_DEV (CD_ORC_ETAPA,CD_ORC_DEV) ");
            sql.append(" values ");
            sql.append(" (?,?) ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdOrcEtapa);
            ps.setInt(2, cdOrcDev);
            ps.execute();
            return new Resultado(true);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "registrar devolução"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Records a conferred stage against the sale identified by company, branch and order code; all
     * four values bind in argument order.
     */
    public ResultadoEM addOrcEtapaConferido(int cdOrcEtapa, int cdEmp, int cdFilial, int cdOrc) throws RetornoException {
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ORC_ETAPA_PDV_VD (CD_ORC_ETAPA,CD_EMP,CD_FILIAL,CD_ORC)   ");
            sql.append(" VALUES ");
            sql.append(" (?,?,?,?)");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdOrcEtapa);
            ps.setInt(2, cdEmp);
            ps.setInt(3, cdFilial);
            ps.setInt(4, cdOrc);
            ps.execute();
            return new Resultado(true);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "registrar conferido"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Looks up the order's CD_PEDIDO in V_TELE_ORC_EST_ORC by company, branch and order, reading
     * only the first row. If the view has no row for that key, or CD_PEDIDO is SQL NULL, the
     * result is 0, since JDBC getInt returns 0 for NULL. A caller cannot tell those cases from a
     * stored code 0.
     */
    public int getCdPedidoCdOrc(int cdEmp, int cdFilial, int cdOrc) throws RetornoException {
        int resultado = 0;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CD_PEDIDO FROM V_TELE_ORC_EST_ORC WHERE CD_EMP = ? AND CD_FILIAL = ?  AND CD_ORC = ? ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdEmp);
            ps.setInt(2, cdFilial);
            ps.setInt(3, cdOrc);
            rs = ps.executeQuery();
            if (rs.next()) {
                resultado = rs.getInt(1);
            }
            return resultado;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter código do pedido"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Returns the CD_FILIAL stored on TELE_ORC for the given order code, or 0 when no such order
     * row exists.
     */
    public int getCdFilialCdPedido(int cdOrc) throws RetornoException {
        int resultado = 0;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CD_FILIAL FROM TELE_ORC WHERE CD_ORC = ? ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdOrc);
            rs = ps.executeQuery();
            if (rs.next()) {
                resultado = rs.getInt(1);
            }
            return resultado;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "coódigo entrega"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Computes the next CD_SAIDA_ORC as the current maximum plus one, e.g. 41 when the highest key
     * is 40. An aggregate without GROUP BY always yields one row, so rs.next() succeeds even on an
     * empty table. There max is NULL, NULL + 1 stays NULL, and getInt turns that into 0, so the
     * first dispatch row gets key 0.
     */
    public int getNextSaidaOrc() throws RetornoException {
        int resultado = 0;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" select max(CD_SAIDA_ORC) + 1 ");
            sql.append(" from TELE_ORC_ETAPA_SAIDA ");
            ps = con.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            if (rs.next()) {
                resultado = rs.getInt(1);
            }
            return resultado;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

}
