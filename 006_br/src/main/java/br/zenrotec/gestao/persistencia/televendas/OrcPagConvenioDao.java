/*
 * Stores, reads and removes the agreement (convenio) details of one quote payment in
 * TELE_ORC_PAG_CONVENIO. Each detail row is keyed by the CD_ORC_PAG of its parent tele_orc_pag
 * row. That parent must therefore be inserted and its key set on the OrcPag before
 * addOrcPagConvenio runs. Deletion works by quote code through a subquery on tele_orc_pag, so it
 * must run while those parent rows still exist. Every method takes the main connection from
 * conexao, closes its statement through fecharCursores and turns SQLException into
 * RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcPagConvenioDao extends ObjetoDAO {

    public OrcPagConvenioDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Precondition: obj.getCdOrcPag() already holds the parent payment key, and getDocumento() is
     * an OrcPagConvenio. If it is another type, the cast throws ClassCastException, which the
     * catch does not wrap because it handles only SQLException.
     */
    public Resultado addOrcPagConvenio(OrcPag obj) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String acao = "adicionar informações de pagamento em convenio";
        try {

            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" insert into TELE_ORC_PAG_CONVENIO(CD_ORC_PAG,CD_EMP,CD_MDL_VD,CD_CONV,QT_PARC) ");
            sql.append(" values ");
            // CD_EMP is written as the literal 1, so only four placeholders are bound: payment
            // key, sale mode, agreement and installment count.
            sql.append(" (?,1,?,?,?) ");

            stmt = conn.prepareStatement(sql.toString());

            OrcPagConvenio o = (OrcPagConvenio) obj.getDocumento();

            stmt.setInt(1, obj.getCdOrcPag());
            stmt.setInt(2, o.getCdMdlVd());
            stmt.setInt(3, o.getCdConv());
            stmt.setInt(4, o.getQtdeParc());

            stmt.execute();

            // A Resultado with success is built only after execute returns. On an SQL error the
            // caller gets RetornoException instead of a failed Resultado.
            Resultado ret = new Resultado();
            ret.setSucesso(true);
            return ret;

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", acao), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Looks up the agreement details of one payment by its CD_ORC_PAG and returns null when no row
     * matches.
     */
    public OrcPagConvenio OrcPagConvenioById(int cdorcPag) throws RetornoException {
        OrcPagConvenio ret;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT CD_ORC_PAG, CD_ORC_PAG_CONVENIO, CD_EMP, CD_MDL_VD, CD_CONV, QT_PARC ");
            sql.append("   FROM TELE_ORC_PAG_CONVENIO ");
            sql.append("  WHERE CD_ORC_PAG = ? ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdorcPag);
            rs = stmt.executeQuery();
            ret = setObjetoOrcPagConvenio(rs);
            return ret;

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter informações de pagamento em convenio"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }

    }

    /**
     * Maps at most the first row of the cursor; any further rows are ignored. CD_EMP is selected
     * but not copied into the entity.
     */
    private OrcPagConvenio setObjetoOrcPagConvenio(ResultSet rs) throws SQLException {

        OrcPagConvenio o = null;

        if (rs.next()) {
            o = new OrcPagConvenio();

            o.setCdOrcPagConvenio(rs.getInt("CD_ORC_PAG_CONVENIO"));
            o.setCdConv(rs.getInt("CD_CONV"));
            o.setCdMdlVd(rs.getInt("CD_MDL_VD"));
            o.setQtdeParc(rs.getInt("QT_PARC"));
            o.setCdOrcPag(rs.getInt("CD_ORC_PAG"));

        }

        return o;
    }

    /**
     * Removes the agreement details of every payment of quote cdOrc. A quote with no matching rows
     * still returns success.
     */
    public Resultado delOrcPagConvenio(int cdOrc) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" delete from TELE_ORC_PAG_CONVENIO ");
            // The rows are found through tele_orc_pag. If the parent payments of the quote were
            // deleted first, these rows would no longer match and would stay in the table.
            sql.append(" where CD_ORC_PAG in ( select cd_orc_pag from tele_orc_pag where cd_orc = ? ) ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdOrc);
            stmt.execute();

            Resultado ret = new Resultado();
            ret.setSucesso(true);
            return ret;

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "remover pagamento em convenio"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
}
