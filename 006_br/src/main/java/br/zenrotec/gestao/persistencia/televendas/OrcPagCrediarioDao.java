/*
 * Stores, reads and removes the installment-plan (crediario) details of one quote payment in
 * TELE_ORC_PAG_CREDIARIO. Each detail row is keyed by the CD_ORC_PAG of its parent tele_orc_pag
 * row, which must already exist and be set on the OrcPag before insertion. Deletion selects rows
 * by quote code through a subquery on tele_orc_pag, so it has to run before the parent payments
 * are removed. Each method uses the main connection from conexao, closes its statement via
 * fecharCursores and converts SQLException into RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcPagCrediarioDao extends ObjetoDAO {

    public OrcPagCrediarioDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Precondition: obj.getCdOrcPag() carries the generated parent key, and getDocumento() is an
     * OrcPagCrediario. Another document type makes the cast throw ClassCastException, which
     * escapes unwrapped.
     */
    public Resultado addOrcPagCrediario(OrcPag obj) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String acao = "adicionar informações de pagamento em crediario";
        try {

            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" insert into TELE_ORC_PAG_CREDIARIO(CD_ORC_PAG,CD_EMP,CD_MDL_VD,QT_PARC) ");
            sql.append(" values ");
            // CD_EMP is fixed at 1 in the SQL, leaving three bound values: payment key, sale mode
            // and installment count.
            sql.append(" (?,1,?,?) ");

            stmt = conn.prepareStatement(sql.toString());

            OrcPagCrediario o = (OrcPagCrediario) obj.getDocumento();

            stmt.setInt(1, obj.getCdOrcPag());
            stmt.setInt(2, o.getCdMdlVd());
            stmt.setInt(3, o.getQtdeParc());

            stmt.execute();

            // Success is reported only after the insert executes. Any SQL failure surfaces as
            // RetornoException, not as an unsuccessful Resultado.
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
     * Returns the installment-plan details of the payment whose CD_ORC_PAG equals cdOrcPag, or
     * null when none exist.
     */
    public OrcPagCrediario OrcPagCrediarioById(int cdOrcPag) throws RetornoException {
        OrcPagCrediario ret;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT CD_ORC_PAG, CD_ORC_PAG_CREDIARIO, CD_EMP, CD_MDL_VD, QT_PARC ");
            sql.append("   FROM TELE_ORC_PAG_CREDIARIO ");
            sql.append("  WHERE CD_ORC_PAG = ? ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdOrcPag);
            rs = stmt.executeQuery();
            ret = setObjetoOrcPagCrediario(rs);
            return ret;

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter informações de pagamento em crediario"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }

    }

    /**
     * Only the first row is read; extra rows are skipped. CD_EMP is selected but not set on the
     * entity.
     */
    private OrcPagCrediario setObjetoOrcPagCrediario(ResultSet rs) throws SQLException {

        OrcPagCrediario ret = null;

        if (rs.next()) {

            ret = new OrcPagCrediario();

            ret.setCdOrcPagCrediario(rs.getInt("CD_ORC_PAG_CREDIARIO"));
            ret.setCdMdlVd(rs.getInt("CD_MDL_VD"));
            ret.setQtdeParc(rs.getInt("QT_PARC"));
            ret.setCdOrcPag(rs.getInt("CD_ORC_PAG"));
        }

        return ret;
    }

    /**
     * Deletes the installment-plan details of every payment belonging to quote cdOrc. Matching
     * zero rows is not an error and still yields success.
     */
    public Resultado delOrcPagCrediario(int cdOrc) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" delete from TELE_ORC_PAG_CREDIARIO ");
            // The match goes through the quote's tele_orc_pag rows. Running this after those
            // parents are gone would delete nothing and leave orphan rows.
            sql.append(" where CD_ORC_PAG in ( select cd_orc_pag from tele_orc_pag where cd_orc = ? ) ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdOrc);
            stmt.execute();

            Resultado ret = new Resultado();
            ret.setSucesso(true);
            return ret;

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "remover pagamento em crediario"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
}
