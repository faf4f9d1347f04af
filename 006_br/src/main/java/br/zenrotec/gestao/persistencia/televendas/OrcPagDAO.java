/*
 * Loads and replaces the full payment list of a quote in tele_orc_pag and routes each payment's
 * type-specific details to a per-type DAO. Reading joins every payment with TELE_TIPO_PAG, builds
 * its TipoPagamentoMoeda and then loads the matching documento by CD_ORC_PAG according to its
 * EMoeda. Saving in perOrcPag follows a fixed order. First the detail rows of every type are
 * deleted, then the parent rows. Next the parents are inserted again, writing each generated key
 * back into its OrcPag, and finally each payment's details are inserted with that key. Every
 * helper DAO is built with this object's conexao.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class OrcPagDAO extends ObjetoDAO {
    /**
     * Error template shared by the methods here; "{acao}" is replaced by the action text of each
     * call.
     */
    String msg = "Não foi possível {acao}";

    public OrcPagDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns the largest CD_ORC_PAG in tele_orc_pag. An empty table gives a single row with NULL,
     * which getInt reads as 0, so the result is 0 either way.
     */
    private int OrcPagId() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            Connection conn = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" select max(CD_ORC_PAG) as CD_ORC_PAG ");
            sql.append(" from tele_orc_pag ");

            stmt = conn.prepareStatement(sql.toString());
            rs = stmt.executeQuery();

            if (rs.next())
                return rs.getInt("CD_ORC_PAG");

            return 0;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter código de pagamento"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Returns every payment of quote cdOrc, each with its type descriptor and, for types that have
     * one, its detail document. A quote without payments yields an empty list, never null.
     */
    public List<OrcPag> OrcPagById(int cdOrc) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<OrcPag> ret = null;

        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT A.CD_ORC_PAG, ");
            sql.append("       A.CD_ORC, ");
            sql.append("       A.CD_TIPO_PAG, ");
            sql.append("       A.VLR_PAG, ");
            sql.append("       A.VLR_TROCO, ");
            sql.append("       B.DS_TIPO_PAG, ");
            sql.append("       B.TIPO, ");
            sql.append("       B.AVISTA, ");
            sql.append("       B.CD_TIPO_MOEDA, ");
            sql.append("       B.QTDE_PARCELA, ");
            sql.append("       B.MAQUINETA ");
            sql.append("FROM   TELE_ORC_PAG AS A ");
            // The inner join drops any payment whose CD_TIPO_PAG has no TELE_TIPO_PAG row.
            sql.append("       INNER JOIN TELE_TIPO_PAG AS B ");
            sql.append("               ON A.CD_TIPO_PAG = B.CD_TIPO_PAG ");
            sql.append("WHERE  A.CD_ORC = ? ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdOrc);
            rs = stmt.executeQuery();
            ret = setObjetoOrcPag(rs);
            return ret;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter informações de pagamento"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * For every row, a per-type DAO issues its own query while this cursor is still open. A quote
     * with n payments therefore runs up to n extra queries.
     */
    private List<OrcPag> setObjetoOrcPag(ResultSet rs) throws SQLException, RetornoException {
        List<OrcPag> ret = new ArrayList<>();

        while (rs.next()) {
            OrcPag o = new OrcPag();

            TipoPagamentoMoeda moeda = new TipoPagamentoMoeda();
            moeda.setCdTipoPag(rs.getInt("CD_TIPO_PAG"));
            moeda.setDsTipoPag(rs.getString("DS_TIPO_PAG"));
            moeda.setTipo(rs.getString("TIPO"));
            moeda.setAvista(rs.getBoolean("AVISTA"));
            moeda.setMoeda(EMoeda.fromCode(rs.getInt("CD_TIPO_MOEDA")));
            // QTDE_PARCELA is read as a short, matching the setter on the type descriptor.
            moeda.setQtdeParcela(rs.getShort("QTDE_PARCELA"));
            moeda.setMaquineta(rs.getBoolean("MAQUINETA"));

            o.setCdOrcPag(rs.getInt("CD_ORC_PAG"));
            o.setTipoPag(moeda);
            // Amounts are read as float, the same type addOrcPag binds with setFloat.
            o.setVlrPag(rs.getFloat("VLR_PAG"));
            o.setVlrTroco(rs.getFloat("VLR_TROCO"));

            // The currency decides which detail table is read. Convenio and crediario lookups
            // return null when no detail row exists, leaving documento null.
            switch (moeda.getMoeda()) {

            // Cash and deferred cheques share one detail table and DAO.
            case CHEQUE_AVISTA:
            case CHEQUE_APRAZO:

                o.setDocumento(
                        new OrcPagChequeDAO(conexao).OrcPagChequeById(o.getCdOrcPag()));
                break;
            case CARTAO:

                o.setDocumento(new OrcPagCartaoDAO(conexao).OrcPagCartaoById(o.getCdOrcPag()));
                break;
            case DUPLICATA:

                o.setDocumento(new OrcPagDuplicataDao(conexao).OrcPagDuplicataById(o.getCdOrcPag()));
                break;
            case CREDIARIO:

                o.setDocumento(new OrcPagCrediarioDao(conexao).OrcPagCrediarioById(o.getCdOrcPag()));
                break;
            case CONVENIO:

                o.setDocumento(new OrcPagConvenioDao(conexao).OrcPagConvenioById(o.getCdOrcPag()));
                break;

            case NCC:

                o.setDocumento(new OrcPagNccDAO(conexao).OrcPagNccById(o.getCdOrcPag()));
                break;

            case VALE_COMPRA:

                o.setDocumento(new OrcPagValeCompraDAO(conexao).getById(o.getCdOrcPag()));
                break;

            case PIX:

                o.setDocumento(new OrcPagPixDAO(conexao).getById(o.getCdOrcPag()));
                break;

            case TRANSFER:

                o.setDocumento(new OrcPagTransferenciaDAO(conexao).getById(o.getCdOrcPag()));
                break;

            case DEPOSIT:

                o.setDocumento(new OrcPagDepositoDAO(conexao).getById(o.getCdOrcPag()));
                break;
            // Any other currency has no detail table, so documento is left unset.
            default:
                break;

            }
            ret.add(o);
        }

        return ret;
    }

    /**
     * Replaces every payment of the quote with orc.getOrcPagamentos() and their details. Each
     * element needs a non-null getTipoPag(), because its currency is read both during insertion
     * and in the switch below.
     */
    public Resultado perOrcPag(Orcamento orc) throws RetornoException {

        OrcPagChequeDAO dCheque = new OrcPagChequeDAO(conexao);
        OrcPagCartaoDAO dCartao = new OrcPagCartaoDAO(conexao);
        OrcPagDuplicataDao dDup = new OrcPagDuplicataDao(conexao);
        OrcPagCrediarioDao dCre = new OrcPagCrediarioDao(conexao);
        OrcPagConvenioDao dConv = new OrcPagConvenioDao(conexao);
        OrcPagNccDAO dNcc = new OrcPagNccDAO(conexao);
        OrcPagValeCompraDAO dvc = new OrcPagValeCompraDAO(conexao);
        OrcPagPixDAO dppix = new OrcPagPixDAO(conexao);
        OrcPagTransferenciaDAO dtr = new OrcPagTransferenciaDAO(conexao);
        OrcPagDepositoDAO dpd = new OrcPagDepositoDAO(conexao);

        // All ten detail types are deleted before the parent rows. The convenio and crediario
        // deletes, shown above, find their rows through tele_orc_pag, so reversing the order would
        // leave those detail rows behind.
        dCheque.delOrcPagCheque(orc.getCdOrc());
        dCartao.delOrcPagCartao(orc.getCdOrc());
        dDup.delOrcPagDuplicata(orc.getCdOrc());
        dCre.delOrcPagCrediario(orc.getCdOrc());
        dConv.delOrcPagConvenio(orc.getCdOrc());
        dNcc.delOrcPagNcc(orc.getCdOrc());
        dvc.delete(orc.getCdOrc());
        dppix.delete(orc.getCdOrc());
        dtr.delete(orc.getCdOrc());
        dpd.delete(orc.getCdOrc());
        delOrcPag(orc.getCdOrc());

        // After this call each OrcPag holds its new CD_ORC_PAG, which every add below uses as the
        // detail row's key.
        addOrcPag(orc);

        // Parents are already inserted when this loop runs. A missing documento throws partway
        // through, and this method does not undo the rows written before that point.
        for (OrcPag o : orc.getOrcPagamentos()) {

            switch (o.getTipoPag().getMoeda()) {
            case CHEQUE_AVISTA:
            case CHEQUE_APRAZO:
                if (o.getDocumento() == null)
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Cheque!");
                dCheque.addOrcPagCheque(o);

                break;
            case CARTAO:
                // A card payment may come without a documento only when its payment type is marked
                // as a card machine (maquineta).
                if (o.getDocumento() == null && !o.getTipoPag().isMaquineta())
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Cartão!");

                // For quotes whose getOrigOrc() is "2", the card administrator code is looked up
                // from the payment and the quote's company. Every other origin passes 0.
                if (orc.getOrigOrc().equals("2")) {
                    int cdAdm = dCartao.findAdmPagCartao(o, orc.getCdEmp());
                    dCartao.addOrcPagCartao(o, cdAdm);
                } else
                    dCartao.addOrcPagCartao(o, 0);
                break;
            case DUPLICATA:
                if (o.getDocumento() == null)
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Condição de pagamento duplicata!");
                dDup.addOrcPagDuplicata(o);
                break;
            case CREDIARIO:
                if (o.getDocumento() == null)
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Condição de pagamento crediário!");
                dCre.addOrcPagCrediario(o);
                break;
            case CONVENIO:
                if (o.getDocumento() == null)
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Condição de pagamento convênio!");
                dConv.addOrcPagConvenio(o);
                break;

            case NCC:
                if (o.getDocumento() == null)
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Condição de pagamento ncc!");
                dNcc.addOrcPagNCC(o);
                break;

            case VALE_COMPRA:
                if (o.getDocumento() == null)
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Condição de pagamento vale compra!");
                dvc.add(o);
                break;

            case PIX:
                if (o.getDocumento() == null)
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Condição de pagamento PIX!");
                dppix.add(o);
                break;

            case TRANSFER:
                if (o.getDocumento() == null)
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Condição de pagamento TRANSFERÊNCIA!");
                dtr.add(o);
                break;

            case DEPOSIT:
                if (o.getDocumento() == null)
                    throw new RetornoException(
                            "adicionar informações de pagamento\nServidor nao recebeu informações de Condição de pagamento DEPÓSITO!");
                dpd.add(o);
                break;

            default:

                break;

            }
        }

        Resultado ret = new Resultado();
        ret.setSucesso(true);
        return ret;

    }

    /**
     * Deletes all parent payment rows of quote cdOrc. It must run after the detail deletes, which
     * depend on these rows to find theirs.
     */
    private Resultado delOrcPag(int cdOrc) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" delete from tele_orc_pag ");
            sql.append(" where CD_ORC = ? ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdOrc);
            stmt.execute();

            Resultado ret = new Resultado();
            ret.setSucesso(true);
            return ret;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "apagar informações de pagamento"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Inserts one tele_orc_pag row per payment with a single reused statement and stores each
     * generated key on its OrcPag, in list order. For example, with two payments and keys 41 and
     * 42 from the database, the first OrcPag gets 41 and the second 42. An empty list inserts
     * nothing.
     */
    private void addOrcPag(Orcamento orc) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" insert into tele_orc_pag(CD_ORC,CD_TIPO_PAG,VLR_PAG,VLR_TROCO) ");
            sql.append(" values ");
            sql.append(" (?,?,?,?) ");

            // RETURN_GENERATED_KEYS is needed so getGeneratedKeys can hand back the CD_ORC_PAG
            // created by each insert.
            stmt = conn.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);

            for (OrcPag o : orc.getOrcPagamentos()) {
                stmt.setInt(1, orc.getCdOrc());
                stmt.setInt(2, o.getTipoPag().getCdTipoPag());
                stmt.setFloat(3, o.getVlrPag());
                stmt.setFloat(4, o.getVlrTroco());

                stmt.executeUpdate();

                rs = stmt.getGeneratedKeys();
                rs.next();
                // Column 1 of the generated-keys row is the new payment key. Storing it here is
                // what links the detail inserts in perOrcPag to this row.
                o.setCdOrcPag(rs.getInt(1));
            }

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar ifnormações de pagamento"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
}
