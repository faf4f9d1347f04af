/*
 * Turns a telesales quote held in a PedidoVenda into a stock sales order, or pre-invoice, and also
 * offers the queries and batch updates used by automatic invoicing. The main add path runs in a
 * fixed order. It inserts the header in one SQL batch that also picks the next order number, then
 * writes the items (which in turn write lots and prescriptions) and the link back to the quote. It
 * writes payment rows only when the movement type asks for them, and finally queues the order as
 * pending and moves the quote to its next stage. The order of these calls matters: every child row
 * needs the cdPed returned by the header insert, and every payment-type row needs the key
 * generated for its main payment row. Each method takes the principal connection from the
 * inherited conexao and closes only its own statement and result set through fecharCursores. No
 * method here commits or rolls back, so the caller owns the transaction.
 */
package br.zenrotec.gestao.persistencia.estoque;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.estoque.OrcPagPreFatura;
import br.zenrotec.entidades.estoque.PedidoVenda;
import br.zenrotec.entidades.estoque.PedidoVendaItem;
import br.zenrotec.gestao.persistencia.televendas.LoteDAO;
import br.zenrotec.gestao.persistencia.televendas.OrcMovEtapasDAO;
import br.zenrotec.orcamento.entidade.fatura.PedidoFaturamentoAutomatico;
import br.zenrotec.orcamento.entidade.fatura.enums.EModoFaturamento;
import br.zenrotec.orcamento.entidade.fatura.enums.EStatusFaturamentoAutomatico;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCartao;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCheque;
import br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDeposito;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicataBoletoBancario;
import br.zenrotec.orcamento.entidade.televendas.OrcPagNcc;
import br.zenrotec.orcamento.entidade.televendas.OrcPagPix;
import br.zenrotec.orcamento.entidade.televendas.OrcPagTransferencia;
import br.zenrotec.orcamento.entidade.televendas.OrcPagValeCompra;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Data access for pre-invoices on top of ObjetoDAO. The object holds no state of its own beyond
 * the inherited connection wrapper, and helper DAOs such as LoteDAO and OrcMovEtapasDAO are built
 * on that same wrapper, so their work shares its principal connection.
 */
public class PreFaturaDao extends ObjetoDAO {

    /**
     * Hands the connection wrapper to ObjetoDAO. Any failure there surfaces as a RetornoException
     * before the object can be used.
     */
    public PreFaturaDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Convenience overload that runs the full flow: the pending row and the stage move are not
     * skipped, and the quote is not sent separately.
     */
    public int add(PedidoVenda pedido, Usuario usuario) throws RetornoException {
        return add(pedido, usuario, false);
    }
    
    /**
     * Same as the four-argument add with enviarSeparado false. The flag is passed on to the stage
     * move only.
     */
    public int add(PedidoVenda pedido, Usuario usuario, boolean pularEtapas) throws RetornoException {
        return add(pedido, usuario, pularEtapas, false);
    }

    /**
     * Inserts the order header and all of its dependent rows, then returns the order number that
     * the database assigned. The passed pedido is changed along the way: cdNtMov is filled when it
     * is zero, all its dates are reset, cdPed is set, each item receives cdPed, and each payment
     * receives its generated CdCtr. When pularEtapas is true, only the order data is written, and
     * the quote's pending row and stage are left untouched.
     */
    public int add(PedidoVenda pedido, Usuario usuario, boolean pularEtapas, boolean enviarSeparado) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();
            // The header is sent as a single T-SQL batch. Company and branch go into variables so
            // that the same two values feed both the MAX lookup and the INSERT. They are bound as
            // parameters 1 and 2 through the SET lines below.
            sql.append("DECLARE @CD_EMP INT; ");
            sql.append("DECLARE @CD_FILIAL INT; ");
            sql.append("DECLARE @CD_PED INT; ");
            sql.append("SET @CD_EMP = ?; ");
            sql.append("SET @CD_FILIAL = ?; ");
            // The next number is counted per company and branch. If the highest existing CD_PED
            // for that pair is 41, the new order gets 42. With no rows, MAX is NULL, the inner
            // COALESCE turns it into 0, and the result is 1. The number is computed inside the
            // statement, not in Java.
            sql.append("SET @CD_PED = COALESCE((SELECT COALESCE(MAX(CD_PED), 0) + 1 FROM EST_PED_VD WHERE CD_EMP = @CD_EMP AND CD_FILIAL = @CD_FILIAL) , 1) ");
            sql.append("INSERT INTO [dbo].[EST_PED_VD] ");
            sql.append("            ([CD_EMP] ");
            sql.append("             ,[CD_FILIAL] ");
            sql.append("             ,[CD_PED] ");
            sql.append("             ,[CD_CLI] ");
            sql.append("             ,[CD_VEND] ");
            sql.append("             ,[CD_NT_MOV] ");
            sql.append("             ,[DT_EMI_PED] ");
            sql.append("             ,[VLR_TOT_PED] ");
            sql.append("             ,[CD_COND_PGTO] ");
            sql.append("             ,[NM_COMPRADOR] ");
            sql.append("             ,[NM_TRANSP] ");
            sql.append("             ,[FRETE] ");
            sql.append("             ,[OBS] ");
            sql.append("             ,[CD_USU] ");
            sql.append("             ,[STS_PED] ");
            sql.append("             ,[DT_FAT] ");
            sql.append("             ,[VLR_TOT_PROD] ");
            sql.append("             ,[VLR_DESC] ");
            sql.append("             ,[DT_VALID] ");
            sql.append("             ,[DT_CAD] ");
            sql.append("             ,[TP_BX] ");
            sql.append("             ,[HORA_CAD] ");
            sql.append("             ,[TP_PED] ");
            sql.append("             ,[VLR_FRETE] ");
            sql.append("             ,[OBS_NF1] ");
            sql.append("             ,[OBS_NF2] ");
            sql.append("             ,[PRZ_ENTRG] ");
            sql.append("             ,[PRZ_VLD] ");
            sql.append("             ,[COB] ");
            sql.append("             ,[QT_VOL] ");
            sql.append("             ,[DT_GRAVACAO] ");
            sql.append("             ,[BLOQ_FATURAMENTO] ");
            sql.append("             ,[VLR_ICMS_SUBS] ");
            sql.append("             ,[VLR_ICMS_RETIDO] ");
            sql.append("             ,[VLR_OUTROS_IT] ");
            sql.append("             ,[FLAG_VALID_TRIB] ");
            sql.append("             ,[FLAG_REALIZAR_FAT] ");
            sql.append("             ,[CD_TRANSP] ");
            sql.append("             ,[CGC_CPF_TRANSP] ");
            sql.append("             ,[ENDE_TRANSP] ");
            sql.append("             ,[DS_CID_TRANSP] ");
            sql.append("             ,[UF_TRANSP] ");
            sql.append("             ,[INSC_EST_TRANSP] ");
            sql.append("             ,[OBS_NF9] ");
            sql.append("             ,[EMAIL_TRANSP] ");
            sql.append("             ,[END_DESTINATARIO] ");
            sql.append("             ,[BAIRRO_DESTINATARIO] ");
            sql.append("             ,[PONTO_REF_DESTINATARIO] ");
            sql.append("             ,[NR_END_DESTINATARIO] ");
            sql.append("             ,[CIDADE_DESTINATARIO] ");
            sql.append("             ,[UF_DESTINATARIO] ");
            sql.append("             ,[CEP_DESTINATARIO] ");
            sql.append("             ,[CD_CID_DESTINATARIO] ");
            sql.append("             ,[APLICATIVO] ");
            sql.append("             ,[VERSAO_APLICATIVO] ");
            sql.append("             ,[FLAG_PRIORIDADE] ");
            sql.append("             ,[NR_VOL] ");
            sql.append("             ,[PESO_VOL] ");
            sql.append("             ,[PESO_LIQ_VOL] ");
            sql.append("             ,[ESP_VOL] ");
            sql.append("             ,[MC_VOL] ");
            sql.append("             ,[XPED_PEDIDO] ");
            sql.append("             ,[VLR_SUBSIDIO_MARKETPLACE] ");
            sql.append("             ,[DEST_CPF_CNPJ_ENTREGA]) ");
            // The first three values come from the T-SQL variables. The 61 placeholders that
            // follow map one by one, in column order, to parameters 3 through 63 (CD_CLI through
            // DEST_CPF_CNPJ_ENTREGA). A new column needs a new placeholder in the matching
            // position, and every later setXxx index shifts by one.
            sql.append("VALUES      (@CD_EMP,@CD_FILIAL,@CD_PED,?,?,?,?,?,?,?,?,");
            sql.append("             ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,");
            sql.append("             ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); ");
            // This trailing SELECT is what gives executeQuery a result set. It returns the number
            // chosen in the batch so that Java can read it back below.
            sql.append(" SELECT @CD_PED AS CD_PED; ");

            // Used only to work out the validity date from the registration date.
            Calendar c = Calendar.getInstance();

            // A movement code of zero means none was chosen, so one is looked up. The e-commerce
            // flag decides whether the e-commerce movement is tried first.
            if (pedido.getCdNtMov() == 0) {
                pedido.setCdNtMov(getCdNtMov(pedido.isEcommerce()));
            }

            // All four dates take one database-time value, so they always agree with each other.
            // The validity date is that value plus three days through Calendar.add, which rolls
            // over month ends: registration on day 30 of a 30-day month gives validity on day 3 of
            // the next month.
            pedido.setDtCad(super.getDateDBTIME());
            pedido.setDtEmiPed(pedido.getDtCad());
            pedido.setDtFat(pedido.getDtCad());
            pedido.setDtGravacao(pedido.getDtCad());
            c.setTime(pedido.getDtCad());
            c.add(Calendar.DAY_OF_YEAR, 3);
            pedido.setDtValid(c.getTime());

            pst = con.prepareStatement(sql.toString());
            // Parameters 1 and 2 feed the SET statements for @CD_EMP and @CD_FILIAL, not columns
            // directly. Parameter 3 is the first VALUES placeholder (CD_CLI).
            pst.setInt(1, pedido.getCdEmp());
            pst.setInt(2, pedido.getCdFilial());
            pst.setInt(3, pedido.getCdCli());
            pst.setInt(4, pedido.getCdVend());
            pst.setInt(5, pedido.getCdNtMov());
            pst.setDate(6, super.toSqlDate(pedido.getDtEmiPed()));
            pst.setBigDecimal(7, pedido.getVlrTotPed());
            pst.setInt(8, pedido.getCdCondPgto());
            pst.setString(9, pedido.getNmComprador());
            pst.setString(10, pedido.getTranspNm());
            pst.setInt(11, pedido.getFrete());

            // Observação do pedido com o parcelamento do crediário
            if (pedido.getPagamentos().size() > 0) {
                // Only the first payment in the collection is checked, and it is cast to
                // OrcPagPreFatura. If it carries a crediário document, its installment count is
                // appended to the note. For example, the note "Entregar cedo" with 3 installments
                // becomes "Entregar cedo Parcelado em 3X (Crediário)", and a null note becomes
                // just "Parcelado em 3X (Crediário)".
                if (((OrcPagPreFatura) pedido.getPagamentos().iterator().next()).getDocumentoCrediario() != null) {
                    if (pedido.getObs() != null) {
                        pst.setString(12, pedido.getObs() + " "
                                + "Parcelado em "
                                + String.valueOf(((OrcPagPreFatura) pedido.getPagamentos().iterator().next()).getDocumentoCrediario().getQtdeParc())
                                + "X (Crediário)");
                    } else {
                        pst.setString(12, "Parcelado em "
                                + String.valueOf(((OrcPagPreFatura) pedido.getPagamentos().iterator().next()).getDocumentoCrediario().getQtdeParc())
                                + "X (Crediário)");
                    }
                } else {
                    // The first payment has no crediário document, so the note is stored exactly
                    // as given, null included.
                    pst.setString(12, pedido.getObs());
                }
            } else {
                // An order with no payments also keeps its note unchanged.
                pst.setString(12, pedido.getObs());
            }
            pst.setInt(13, pedido.getCdUsu());
            // Status and order type are stored as enum ordinals. Reordering or inserting constants
            // in those enums changes what gets written for existing meanings.
            pst.setInt(14, pedido.getStsPed().ordinal());
            pst.setDate(15, super.toSqlDate(pedido.getDtFat()));
            pst.setBigDecimal(16, pedido.getVlrTotProd());
            pst.setBigDecimal(17, pedido.getVlrDesc());
            pst.setDate(18, super.toSqlDate(pedido.getDtValid()));
            pst.setDate(19, super.toSqlDate(pedido.getDtCad()));
            pst.setInt(20, pedido.getTpBx());
            // HORA_CAD comes from the pedido's own hour field, not from the database time read
            // above.
            pst.setTimestamp(21, super.toTimestamp(pedido.getHoraCad()));
            pst.setInt(22, pedido.getTpPed().ordinal());
            pst.setBigDecimal(23, pedido.getVlrFrete());
            pst.setString(24, pedido.getObsNf1());
            pst.setString(25, pedido.getObsNf2());
            pst.setInt(26, pedido.getPrzEntrg());
            pst.setInt(27, pedido.getPrzVld());
            pst.setInt(28, pedido.getCob());
            pst.setFloat(29, pedido.getQtdeVolume());
            // DT_GRAVACAO is bound as a timestamp from a second getDateDBTIME call. It is not
            // bound from the pedido's DtGravacao field set above, so the stored value can differ
            // from the object's value by the time between the two calls.
            pst.setTimestamp(30, super.toTimestamp(super.getDateDBTIME()));
            pst.setInt(31, pedido.getBloqFaturamento());
            pst.setBigDecimal(32, pedido.getVlrIcmsSubs());
            pst.setBigDecimal(33, pedido.getVlrIcmsRetido());
            pst.setBigDecimal(34, pedido.getVlrOutrosIt());
            // FLAG_VALID_TRIB is bound as a boolean, while FLAG_REALIZAR_FAT on the next line is
            // converted to 1 or 0 and bound as an int.
            pst.setBoolean(35, pedido.isFlagValidTrib());
            pst.setInt(36, pedido.isFlagRealizarFat() ? 1 : 0);
            pst.setInt(37, pedido.getTranspCdCtr());
            pst.setString(38, pedido.getTranspCgcCpf());
            pst.setString(39, pedido.toTranspEnd());
            pst.setString(40, pedido.getTranspDsCid());
            pst.setString(41, pedido.getTranspUf());
            pst.setString(42, pedido.getTranspInscEst());
            pst.setString(43, pedido.getObsNf9());
            pst.setString(44, pedido.getTranspEmail());
            pst.setString(45, pedido.getDestinatarioEnd());
            pst.setString(46, pedido.getDestinatarioBairro());
            pst.setString(47, pedido.getDestinatarioComplPontoRef());
            pst.setString(48, pedido.getDestinatarioNrEnd());
            pst.setString(49, pedido.getDestinatarioCidade());
            pst.setString(50, pedido.getDestinatarioUf());
            pst.setString(51, pedido.getDestinatarioCep());
            pst.setInt(52, pedido.getDestinatarioCdCid());
            pst.setString(53, pedido.getAplicativo());
            pst.setString(54, pedido.getAplicativoVersao());
            // Every order written by this method has FLAG_PRIORIDADE set to 1, whatever the pedido
            // holds.
            pst.setInt(55, 1);
            pst.setInt(56, pedido.getNrVolume());
            pst.setFloat(57, pedido.getPsVolume());
            pst.setFloat(58, pedido.getPsLiqVolume());
            // Volume species and brand are written as empty strings instead of null when the
            // pedido has none.
            pst.setString(59, pedido.getEspecieVolume() != null ? pedido.getEspecieVolume() : "");
            pst.setString(60, pedido.getMarcaVolume() != null ? pedido.getMarcaVolume() : "");
            pst.setString(61, pedido.getXpedNotaFiscal());
            pst.setFloat(62, pedido.getValorTotalSubsidioRessarcimento());
            pst.setString(63, pedido.getDestCpfCnpjEntrega());

            // The result set is the one produced by the final SELECT. If no row comes back, pedido
            // keeps whatever cdPed it already had, and every child insert below uses that value.
            rs = pst.executeQuery();
            if (rs.next()) {
                pedido.setCdPed(rs.getInt("CD_PED"));
            }

            // Items and the quote link are written first because they only need cdPed. Payments
            // depend on the movement type's setting. The pending row and stage move come last,
            // once all order data exists.
            addItens(pedido);
            addVinculoTelevendas(pedido);

            // Only movements whose GERA_DP is 1 get payment rows. For other movements the pedido's
            // payments are not written at all.
            if (isGeraDp(pedido.getCdNtMov())) {
                addPagamento(pedido);
            }

            // With pularEtapas true, the order is neither queued in the pending table nor moved to
            // the next stage.
            if (!pularEtapas) {
                addPreFaturaPendencia(pedido);
                moverEtapa(pedido, usuario, enviarSeparado);
            }

        } catch (SQLException ex) {
            // Only SQLException is caught here and given the pre-invoice message. Statements are
            // closed in finally whether or not the insert succeeds.
            throw new RetornoException("Erro ao gravar pré-fatura\n" + ex.getMessage(), ex);
        } finally {
            super.fecharCursores(rs, pst);
        }

        // This is the number set from the batch result, or the pedido's earlier value if no row
        // was returned.
        return pedido.getCdPed();
    }

    /**
     * Inserts every item of the order in one batch. It then writes the items' lots and the
     * prescriptions for items that have one. Item rows take company, branch and order number from
     * the pedido, not from the item.
     */
    public void addItens(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            Collection<PedidoVendaItem> ls = pedido.getPedidoItens();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_IT] ");
            sql.append("            ([CD_EMP], ");
            sql.append("             [CD_FILIAL], ");
            sql.append("             [CD_PED], ");
            sql.append("             [CD_PROD], ");
            sql.append("             [QT_IT], ");
            sql.append("             [VLR_IT], ");
            sql.append("             [VLR_DESC], ");
            sql.append("             [QT_EST_ANT], ");
            sql.append("             [PERC_IPI], ");
            sql.append("             [PERC_DESC], ");
            sql.append("             [VLR_ICMS_SUBS_FUT], ");
            sql.append("             [VLR_PROD_PED], ");
            sql.append("             [VLR_SUFRAMA], ");
            sql.append("             [ORD_GRAVA], ");
            sql.append("             [PERC_DESC_CTR], ");
            sql.append("             [PERC_COMI], ");
            sql.append("             [PERC_COMI_CTR], ");
            sql.append("             [VALIDADE], ");
            sql.append("             [CD_TRIB], ");
            sql.append("             [VLR_PMC], ");
            sql.append("             [VLR_IMPOSTO_REA], ");
            sql.append("             [VLR_ICMS_SUBS], ");
            sql.append("             [VLR_ICMS_RETIDO], ");
            sql.append("             [VLR_OUTROS_IT], ");
            sql.append("             [VLR_CUSTO_ACERTO], ");
            sql.append("             VLR_ICMS_DESONERADO, ");
            sql.append("             ICMS_DESONERADO_MOTIVO, ");
            sql.append("             VLR_PROD_FRETE, ");
            sql.append("             VLR_TOT_IT, ");
            sql.append("             XPED_IT) ");
            // There are 30 placeholders, bound in column order from 1 to 30. Adding a column means
            // adding a placeholder and renumbering every later index.
            sql.append("VALUES      (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            pst = con.prepareStatement(sql.toString());

            for (PedidoVendaItem e : ls) {
                // The item's cdPed is set in memory here because addLote later reads it from the
                // item. Without this step, lot rows would carry the item's old order number.
                e.setCdPed(pedido.getCdPed());
                pst.setInt(1, pedido.getCdEmp());
                pst.setInt(2, pedido.getCdFilial());
                pst.setInt(3, pedido.getCdPed());
                pst.setInt(4, e.getCdProd());
                pst.setBigDecimal(5, e.getQtIt());
                pst.setBigDecimal(6, e.getVlrIt());
                pst.setBigDecimal(7, e.getVlrDesc());
                pst.setBigDecimal(8, e.getQtEstAnt());
                pst.setBigDecimal(9, e.getPercIpi());
                pst.setBigDecimal(10, e.getPercDesc());
                pst.setBigDecimal(11, e.getVlrIcmsSubsFut());
                pst.setBigDecimal(12, e.getVlrProdPed());
                pst.setBigDecimal(13, e.getVlrSuframa());
                pst.setInt(14, e.getOrdGrava());
                pst.setBigDecimal(15, e.getPercDescCtr());
                pst.setBigDecimal(16, e.getPercComi());
                pst.setBigDecimal(17, e.getPercComiCtr());
                pst.setInt(18, e.getValidade());
                pst.setInt(19, e.getCdTrib());
                pst.setBigDecimal(20, e.getVlrPmc());
                pst.setBigDecimal(21, e.getVlrImpostoRea());
                pst.setBigDecimal(22, e.getVlrIcmsSubs());
                pst.setBigDecimal(23, e.getVlrIcmsRetido());
                pst.setBigDecimal(24, e.getVlrOutrosIt());
                pst.setBigDecimal(25, e.getVlrCustoAcerto());
                pst.setBigDecimal(26, e.getVlrIcmsDesonerado());
                pst.setInt(27, e.getIcmsDesoneradoMotivo());
                pst.setBigDecimal(28, e.getVlrProdFrete());
                pst.setBigDecimal(29, e.getVlrTotIt());
                pst.setString(30, e.getXpedItem());

                // Rows are only queued here. Nothing reaches the database until executeBatch runs
                // after the loop.
                pst.addBatch();
            }

            pst.executeBatch();

            // Lots and prescriptions are written after the item batch, so the item rows they
            // belong to already exist. Lot rows take company and branch from each item itself, so
            // items must carry those values.
            addLotes(ls);
            addReceita(pedido);

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir itens do pedido", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }

    }

    /**
     * Writes the lots one item at a time. Each call prepares and runs its own batch statement.
     */
    public void addLotes(Collection<PedidoVendaItem> ls) throws RetornoException {
        for (PedidoVendaItem e : ls) {
            addLote(e);
        }
    }

    /**
     * Stamps the item's company and branch onto each of its Lote objects, changing them in place.
     * It then hands the whole collection to LoteDAO.addAll on the same connection wrapper.
     */
    public void addLoteSistema(PedidoVendaItem pedidoVendaItem) throws RetornoException {
        LoteDAO loteDao = new LoteDAO(conexao);

        Collection<Lote> entrada = pedidoVendaItem.getLotes();
        for (Lote lote : entrada) {
            lote.setCodigoEmp(pedidoVendaItem.getCdEmp());
            lote.setCodigoFilial(pedidoVendaItem.getCdFilial());
        }

        loteDao.addAll(entrada);
    }

    /**
     * Writes one row per lot of the item, keyed by the item's company, branch, order and product,
     * with the lot code and an integer quantity. An item without lots queues no rows.
     */
    public void addLote(PedidoVendaItem item) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            Collection<Lote> lotes = item.getLotes();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [EST_PED_VD_IT_EST_PROD_CPL_LOTE] ");
            sql.append("            ([CD_EMP], ");
            sql.append("             [CD_FILIAL], ");
            sql.append("             [CD_PED], ");
            sql.append("             [CD_PROD], ");
            sql.append("             [CD_LOTE], ");
            sql.append("             [QTDE_PROD]) ");
            sql.append("VALUES      (?, ?, ?, ?, ?, ?) ");

            pst = con.prepareStatement(sql.toString());

            for (Lote lote : lotes) {
                pst.setInt(1, item.getCdEmp());
                pst.setInt(2, item.getCdFilial());
                pst.setInt(3, item.getCdPed());
                pst.setInt(4, item.getCdProd());
                pst.setInt(5, lote.getCodigoLote());
                pst.setInt(6, lote.getQuantidade());

                pst.addBatch();
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir lotes do item", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Same lookup with e-commerce turned off, so the e-commerce movement branch is never tried.
     */
    private int getCdNtMov() throws RetornoException {
        return getCdNtMov(false);
    }

    /**
     * Picks the movement (CD_MOV_OP) used for a new sales order. COALESCE returns the first of
     * three subqueries that yields a non-null value. Because the outer SELECT has no FROM clause,
     * it always returns exactly one row. If all three are NULL, getInt reads 0, and that is the
     * value handed back.
     */
    private int getCdNtMov(boolean ecommerce) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();

            // Usa a primeira movimentação encontrada: a de e-commerce (só quando ecommerce),
            // a configurada para televendas ou a padrão
            // CASE 1
            sql.append("SELECT COALESCE( ");
            sql.append("        ( ");
            sql.append("            SELECT TOP 1 CD_MOV_OP ");
            sql.append("            FROM GLB_MOV_OP ");
            sql.append("            WHERE TP_MOV_OP_TRANSA = 1 ");
            sql.append("                AND DEST_ORIG = 0 ");
            sql.append("                AND TP_MOV = 65 ");
            sql.append("                AND STS_MOV = 0 ");
            // This line switches the e-commerce branch on or off. With the flag true the parameter
            // is 1, 1 = 1 holds, and the first matching movement is returned. With false it is 0,
            // the subquery yields no row, becomes NULL, and COALESCE falls through to the
            // configuration value.
            sql.append("                AND 1 = ? ");
            sql.append("        ), ");
            // CASE 2
            sql.append("        ( ");
            sql.append("            SELECT VALOR ");
            sql.append("            FROM PRC_EMP_CONFIG "); //televendas da configuração
            // The configuration lookup always uses company 1, whatever company the order belongs
            // to.
            sql.append("            WHERE CD_EMP = 1 ");
            sql.append("                AND CD_CHAVE = 'CD_MOV_OP_PADRAO_NFE_TELEVENDAS' ");
            sql.append("        ), ");
            // CASE 3
            sql.append("        ( ");
            // Last fallback, used when there is no e-commerce match and no configured value. It
            // has the same filters as the first query but with TP_MOV = 0 and no flag.
            sql.append("            SELECT TOP 1 CD_MOV_OP ");
            sql.append("            FROM GLB_MOV_OP ");
            sql.append("            WHERE TP_MOV_OP_TRANSA = 1 ");
            sql.append("                AND DEST_ORIG = 0 ");
            sql.append("                AND TP_MOV = 0 ");
            sql.append("                AND STS_MOV = 0 ");
            sql.append("        ) ");
            sql.append("    ) AS CD_MOV_OP; ");

            pst = con.prepareStatement(sql.toString());
            pst.setBoolean(1, ecommerce);

            rs = pst.executeQuery();

            if (rs.next()) {
                return rs.getInt("CD_MOV_OP");
            } else {
                throw new RetornoException("Nenhuma movimentação encontrada para emissão de pedido de venda para pedido televendas");
            }
        } catch (SQLException ex) {
            // SQL errors are wrapped with the same wording as the movement-not-found case, with
            // the driver exception kept as the cause.
            throw new RetornoException("Erro ao selecionar movimentação para emissão de pedido de venda para pedido televendas", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }

    }

    /**
     * Returns the order number linked to the pedido's quote (company, branch and CD_ORC), or 0
     * when no link row exists. If several link rows match, only the first one returned is used.
     */
    public int getCodigoPedidoVinculoTelevendas(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;
        Integer codigoPedido;

        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();

            sql.append("SELECT CD_PED FROM [TELE_ORC_EST_PED_VD] ");
            sql.append("   WHERE [CD_EMP] = ? AND [CD_FILIAL] = ? AND [CD_ORC] = ? ");

            pst = con.prepareStatement(sql.toString());

            pst.setInt(1, pedido.getCdEmp());
            pst.setInt(2, pedido.getCdFilial());
            pst.setInt(3, pedido.getCdOrc());
            rs = pst.executeQuery();

            if (rs.next()) {
                codigoPedido = rs.getInt("CD_PED");
            } else {
                codigoPedido = 0;
            }
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao consultar vinculo do pedido de saída com pedido televendas", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }

        return codigoPedido;
    }

    /**
     * Records which order was generated from which quote. It must run after cdPed is set, and its
     * rows are the ones getCodigoPedidoVinculoTelevendas reads back.
     */
    private void addVinculoTelevendas(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [TELE_ORC_EST_PED_VD] ");
            sql.append("            ([CD_EMP], ");
            sql.append("             [CD_FILIAL], ");
            sql.append("             [CD_PED], ");
            sql.append("             [CD_ORC]) ");
            sql.append("VALUES      (?, ?, ?, ?) ");

            pst = con.prepareStatement(sql.toString());

            pst.setInt(1, pedido.getCdEmp());
            pst.setInt(2, pedido.getCdFilial());
            pst.setInt(3, pedido.getCdPed());
            pst.setInt(4, pedido.getCdOrc());

            pst.execute();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo do pedido de saída com pedido televendas", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }

    }

    /**
     * Queues the order in the pending table once. The IF NOT EXISTS guard makes a second call for
     * the same company, branch and order do nothing, so calling it again does not fail or
     * duplicate the row.
     */
    public void addPreFaturaPendencia(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();

            sql.append("DECLARE @CD_EMP INT;");
            sql.append("DECLARE @CD_FILIAL INT;");
            sql.append("DECLARE @CD_PED INT;");
            sql.append("SET @CD_EMP = ?;");
            sql.append("SET @CD_FILIAL = ?;");
            sql.append("SET @CD_PED = ?;");
            sql.append("IF NOT EXISTS(SELECT * ");
            sql.append("              FROM   EST_PED_VD_PENDENCIA ");
            sql.append("              WHERE  CD_EMP = @CD_EMP ");
            sql.append("                     AND CD_FILIAL = @CD_FILIAL ");
            sql.append("                     AND CD_PED = @CD_PED) ");
            sql.append("  BEGIN ");
            sql.append("      INSERT INTO [dbo].[EST_PED_VD_PENDENCIA] ");
            sql.append("                  ([CD_EMP], ");
            sql.append("                   [CD_FILIAL], ");
            sql.append("                   [CD_PED], ");
            sql.append("                   [CD_FILIAL_DEST], ");
            sql.append("                   [DT_REGISTRO], ");
            sql.append("                   [FLAG_REALIZAR_FAT]) ");
            // DT_REGISTRO takes the database server's GETDATE() and FLAG_REALIZAR_FAT is fixed at
            // 1. The only placeholder in VALUES is CD_FILIAL_DEST, bound as parameter 4.
            sql.append("      VALUES      (@CD_EMP,@CD_FILIAL,@CD_PED,?,Getdate(),1); ");
            sql.append("  END");

            pst = con.prepareStatement(sql.toString());

            pst.setInt(1, pedido.getCdEmp());
            pst.setInt(2, pedido.getCdFilial());
            pst.setInt(3, pedido.getCdPed());
            // The destination branch column receives the pedido's customer code.
            pst.setInt(4, pedido.getCdCli());

            pst.execute();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao colocar pré-fatura na pendência", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Writes prescription data only for items whose receita is not null. It stores the prescribing
     * doctor's CdCtr, the prescription number as a long, and its date. If no item has a
     * prescription, the batch is empty.
     */
    private void addReceita(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            Collection<PedidoVendaItem> ls = pedido.getPedidoItens();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [EST_PED_VD_IT_RECEITA] ");
            sql.append("            ([CD_EMP], ");
            sql.append("             [CD_FILIAL], ");
            sql.append("             [CD_PED], ");
            sql.append("             [CD_PROD], ");
            sql.append("             [CD_MEDICO_REC], ");
            sql.append("             [NR_RECEITA], ");
            sql.append("             [DT_RECEITA]) ");
            sql.append("VALUES      (?, ?, ?, ?, ?, ?, ?) ");

            pst = con.prepareStatement(sql.toString());

            for (PedidoVendaItem item : ls) {
                if (item.getReceita() != null) {
                    pst.setInt(1, pedido.getCdEmp());
                    pst.setInt(2, pedido.getCdFilial());
                    pst.setInt(3, pedido.getCdPed());
                    pst.setInt(4, item.getCdProd());
                    pst.setInt(5, item.getReceita().getMedicoReceita().getCdCtr());
                    pst.setLong(6, item.getReceita().getNumeroReceita());
                    pst.setDate(7, super.toSqlDate(item.getReceita().getDataReceita()));

                    pst.addBatch();
                }
            }

            pst.executeBatch();
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir receita nos itens", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Two-argument form of the stage move, with sending separately turned off.
     */
    private void moverEtapa(PedidoVenda pedido, Usuario usuario) throws RetornoException {
        moverEtapa(pedido, usuario, false);
    }

    /**
     * Delegates the stage change to OrcMovEtapasDAO.OrcEnviaSeparado, using the branch, the quote
     * code, the user and the separate-send flag, with null in the fourth argument. Any result
     * without success becomes a generic exception, and the detail in that result is not passed on.
     */
    private void moverEtapa(PedidoVenda pedido, Usuario usuario, boolean enviarSeparado) throws RetornoException {
        OrcMovEtapasDAO orcMovEtapas = new OrcMovEtapasDAO(conexao);
        if (!orcMovEtapas.OrcEnviaSeparado(pedido.getCdFilial(), pedido.getCdOrc(), usuario, null, enviarSeparado).getSucesso()) {
            throw new RetornoException("Erro ao mudar etapa apos geração de pre-fatura");
        }
    }

    /**
     * Adiciona os pagamentos ao pedido de venda
     *
     * @param pedido Pedido ao qual será adicionado
     */
    private void addPagamento(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            // Uses the payments attached to the pedido. The same collection is read again by each
            // type-specific method called after this loop.
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG] ");
            sql.append("            ([CD_EMP], ");
            sql.append("             [CD_FILIAL], ");
            sql.append("             [CD_PED], ");
            sql.append("             [CD_ORC_PAG], ");
            sql.append("             [CD_TIPO_PAG], ");
            sql.append("             [VLR_PAG], ");
            sql.append("             [VLR_TROCO], ");
            sql.append("             [CD_TIPO_MOEDA]) ");
            sql.append("VALUES      (?,?,?,?,?,?,?,?)");

            // Each payment is inserted and executed one at a time, not batched, so that its
            // generated key can be read right after its own insert. That key is stored as CdCtr,
            // and every type-specific table below refers to it as PAG_CD_CTR.
            pst = con.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);

            for (OrcPagPreFatura pagamento : ls) {

                pst.setInt(1, pedido.getCdEmp());
                pst.setInt(2, pedido.getCdFilial());
                pst.setInt(3, pedido.getCdPed());
                pst.setInt(4, pagamento.getCdOrcPag());
                pst.setInt(5, pagamento.getTipoPag().getCdTipoPag());
                // Values are converted to BigDecimal and rounded to two places with HALF_EVEN, so
                // a tie goes to the even digit. For example, 2.345 is stored as 2.34. Change is
                // rounded the same way on the next line.
                pst.setBigDecimal(6, new BigDecimal(pagamento.getVlrPag()).setScale(2, RoundingMode.HALF_EVEN));
                pst.setBigDecimal(7, new BigDecimal(pagamento.getVlrTroco()).setScale(2, RoundingMode.HALF_EVEN));
                pst.setInt(8, pagamento.getTipoPag().getMoeda().getCdMoeda());

                pst.executeUpdate();

                // The generated key is read after each insert. If no key comes back, the payment
                // keeps its previous CdCtr, and that value reaches the child tables.
                rs = pst.getGeneratedKeys();
                if (rs.next()) {
                    pagamento.setCdCtr(rs.getInt(1));
                }
            }

            // All ten type-specific writers run after every payment has its CdCtr. Each one
            // filters the same collection by currency, so a writer with no matching payment just
            // runs an empty batch.
            addPagamentoCartao(pedido);
            addPagamentoCrediario(pedido);
            addPagamentoConvenio(pedido);
            addPagamentoNcc(pedido);
            addPagamentoCheque(pedido);
            addPagamentoDuplicata(pedido);
            addPagamentoValeCompra(pedido);
            addPagamentoPIX(pedido);
            addPagamentoTransfer(pedido);
            addPagamentoDeposit(pedido);

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Adiciona pagamentos em cartao ao pedido
     *
     * @param pedido Pedido ao qual sera adicionado
     */
    private void addPagamentoCartao(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_CARTAO] ");
            sql.append("            ([CD_EMP], ");
            sql.append("             [CD_FILIAL], ");
            sql.append("             [CD_PED], ");
            sql.append("             [CD_ORC_PAG], ");
            sql.append("             [VLR_PAG], ");
            sql.append("             [PARCELA], ");
            sql.append("             [NR_CARTAO], ");
            sql.append("             [CD_SEGURANCA], ");
            sql.append("             [VALIDADE], ");
            sql.append("             [NR_AUTORIZACAO], ");
            sql.append("             [CPF], ");
            sql.append("             [CRYPTO_GESTAO], ");
            sql.append("             [NSU], ");
            sql.append("             [BANDEIRA], ");
            sql.append("             [PAG_CD_CTR]) ");
            sql.append("VALUES      (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            pst = con.prepareStatement(sql.toString());

            for (OrcPagPreFatura pagamento : ls) {
                // Only card payments go into this table, and each of them must carry a card
                // document.
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.CARTAO)) {
                    OrcPagCartao cartao = pagamento.getDocumentoCartao();

                    pst.setInt(1, pedido.getCdEmp());
                    pst.setInt(2, pedido.getCdFilial());
                    pst.setInt(3, pedido.getCdPed());
                    pst.setInt(4, pagamento.getCdOrcPag());
                    pst.setBigDecimal(5, new BigDecimal(pagamento.getVlrPag()).setScale(2, RoundingMode.HALF_EVEN));
                    // The card's own installment count wins when it is above zero. Otherwise the
                    // payment type's default count is used: a card with 0 installments on a type
                    // set to 6 is stored with 6.
                    if (cartao.getQtdeParc() > 0) {
                        pst.setInt(6, cartao.getQtdeParc());
                    } else {
                        pst.setInt(6, pagamento.getTipoPag().getQtdeParcela());
                    }
                    // The card number is passed through UtilCrypt.Crypt before it is stored. The
                    // security code, validity, authorization, NSU and brand are stored as given.
                    pst.setString(7, UtilCrypt.Crypt(cartao.getNrCartao()));
                    pst.setString(8, cartao.getCdSeguranca());
                    pst.setString(9, cartao.getValidade());
                    pst.setString(10, cartao.getNrAutorizacao());
                    // CPF is always written as an empty string and CRYPTO_GESTAO as 1 for card
                    // rows.
                    pst.setString(11, "");
                    pst.setInt(12, 1);
                    pst.setString(13, cartao.getNsu());
                    pst.setString(14, cartao.getBandeira());
                    // PAG_CD_CTR ties this row to the main payment row written in addPagamento.
                    pst.setInt(15, pagamento.getCdCtr());

                    pst.addBatch();
                }
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em cartao", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * @param pedido, pedido de venda para vincular em EST_PED_VD_PAG_CREDIARIO
     */
    private void addPagamentoCrediario(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_CREDIARIO] ");
            sql.append("            ([CD_EMP], ");
            sql.append("             [CD_FILIAL], ");
            sql.append("             [CD_PED], ");
            sql.append("             [CD_ORC_PAG], ");
            sql.append("             [CD_MDL_VD], ");
            sql.append("             [PARCELA], ");
            sql.append("             [VLR_PAG], ");
            sql.append("             [PAG_CD_CTR]) ");
            sql.append("VALUES      (?,?,?,?,?,?,?,?)");

            pst = con.prepareStatement(sql.toString());

            for (OrcPagPreFatura pagamento : ls) {
                // Only crediário payments are written here. Installments and sales model come from
                // the crediário document, and the value is rounded as in the main payment table.
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.CREDIARIO)) {
                    OrcPagCrediario crediario = pagamento.getDocumentoCrediario();

                    pst.setInt(1, pedido.getCdEmp());
                    pst.setInt(2, pedido.getCdFilial());
                    pst.setInt(3, pedido.getCdPed());
                    pst.setInt(4, pagamento.getCdOrcPag());
                    pst.setInt(5, crediario.getCdMdlVd());
                    pst.setInt(6, crediario.getQtdeParc());
                    pst.setBigDecimal(7, new BigDecimal(pagamento.getVlrPag()).setScale(2, RoundingMode.HALF_EVEN));
                    pst.setInt(8, pagamento.getCdCtr());

                    pst.addBatch();
                }
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em crediario", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    private void addPagamentoConvenio(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_CONVENIO] ");
            sql.append("            ([CD_EMP], ");
            sql.append("             [CD_FILIAL], ");
            sql.append("             [CD_PED], ");
            sql.append("             [CD_ORC_PAG], ");
            sql.append("             [CD_CONV], ");
            sql.append("             [CD_MDL_VD], ");
            sql.append("             [PARCELA], ");
            sql.append("             [VLR_PAG], ");
            sql.append("             [PAG_CD_CTR]) ");
            sql.append("VALUES      (?,?,?,?,?,?,?,?,?)");

            pst = con.prepareStatement(sql.toString());

            for (OrcPagPreFatura pagamento : ls) {
                // Only agreement (convênio) payments are written here, with the agreement code,
                // sales model and installment count taken from the document.
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.CONVENIO)) {
                    OrcPagConvenio convenio = pagamento.getDocumentoConvenio();

                    pst.setInt(1, pedido.getCdEmp());
                    pst.setInt(2, pedido.getCdFilial());
                    pst.setInt(3, pedido.getCdPed());
                    pst.setInt(4, pagamento.getCdOrcPag());
                    pst.setInt(5, convenio.getCdConv());
                    pst.setInt(6, convenio.getCdMdlVd());
                    pst.setInt(7, convenio.getQtdeParc());
                    pst.setBigDecimal(8, new BigDecimal(pagamento.getVlrPag()).setScale(2, RoundingMode.HALF_EVEN));
                    pst.setInt(9, pagamento.getCdCtr());

                    pst.addBatch();
                }
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em convenio", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    private void addPagamentoNcc(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_NCC] ");
            sql.append("            ([PAG_CD_CTR], ");
            sql.append("             [CD_CTR_NCC]) ");
            sql.append("VALUES      (?,?)");

            pst = con.prepareStatement(sql.toString());

            for (OrcPagPreFatura pagamento : ls) {
                // NCC rows hold just two keys: the main payment's CdCtr and the document's
                // CdCtrNcc.
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.NCC)) {
                    OrcPagNcc ncc = pagamento.getDocumentoNcc();

                    pst.setInt(1, pagamento.getCdCtr());
                    pst.setInt(2, ncc.getCdCtrNcc());

                    pst.addBatch();
                }
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em ncc", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    private void addPagamentoCheque(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_CHEQUE] ");
            sql.append("            ([PAG_CD_CTR], ");
            sql.append("             [CPF], ");
            sql.append("             [CMC7], ");
            sql.append("             [DT_CHEQUE], ");
            sql.append("             [DT_VENCTO], ");
            sql.append("             [ANO_CHQ], ");
            sql.append("             [MES_ANO_CNT_CHQ]) ");
            sql.append("VALUES      (?,?,?,?,?,?,?)");

            pst = con.prepareStatement(sql.toString());

            for (OrcPagPreFatura pagamento : ls) {
                // Both deferred and immediate cheques go into the same table. The CMC7 line is
                // read through the cheque's ChequeCMC7 object, so that object must be present.
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.CHEQUE_APRAZO) || pagamento.getTipoPag().getMoeda().equals(EMoeda.CHEQUE_AVISTA)) {
                    OrcPagCheque cheque = pagamento.getDocumentoCheque();

                    pst.setInt(1, pagamento.getCdCtr());
                    pst.setString(2, cheque.getCpf());
                    pst.setString(3, cheque.getChequeCMC7().getCmc7());
                    pst.setDate(4, super.toSqlDate(cheque.getDtCheque()));
                    pst.setDate(5, super.toSqlDate(cheque.getDataVencimento()));
                    pst.setString(6, cheque.getAnoCheque());
                    pst.setString(7, cheque.getMesAnoConta());

                    pst.addBatch();
                }
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em cheque", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    private void addPagamentoDuplicata(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_DUPLICATA] ");
            sql.append("            ([PAG_CD_CTR], ");
            sql.append("             [CD_EMP], ");
            sql.append("             [CD_COND_PGTO], ");
            sql.append("             [PARCELA], ");
            sql.append("             [ADQUIRENTE]) ");
            sql.append("VALUES      (?,?,?,?,?)");

            // Generated keys are needed here too, so each duplicata row is executed on its own and
            // no batch is used.
            pst = con.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);

            for (OrcPagPreFatura pagamento : ls) {
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.DUPLICATA)) {
                    OrcPagDuplicata duplicata = pagamento.getDocumentoDuplicata();

                    pst.setInt(1, pagamento.getCdCtr());
                    pst.setInt(2, pedido.getCdEmp());
                    pst.setInt(3, duplicata.getCdCondPgto());
                    pst.setInt(4, duplicata.getQtParc());
                    pst.setString(5, duplicata.getAdquirente());

                    pst.executeUpdate();

                    // The key of the duplicata row is kept on the document because
                    // addOrcPagDuplicataBoletos reads it as PAG_DUPLICATA_CD_CTR. The boletos must
                    // therefore be written after this assignment.
                    rs = pst.getGeneratedKeys();
                    if (rs.next()) {
                        duplicata.setCdOrcPagDuplicata(rs.getInt(1));
                    }

                    // Boleto rows are written only when the duplicata lists at least one boleto.
                    if (!duplicata.getBoletoBancarios().isEmpty()) {
                        addOrcPagDuplicataBoletos(pagamento);
                    }
                }
            }

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em duplicata", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Writes one row per bank slip of a duplicata payment, keyed by the duplicata row's generated
     * key. The payment's document must be an OrcPagDuplicata, since it is cast directly, and its
     * cdOrcPagDuplicata must already be set by addPagamentoDuplicata.
     */
    public void addOrcPagDuplicataBoletos(OrcPagPreFatura pagamentoPreFatura) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;
        String acao = "adicionar informações de pagamento em duplicata dados boletos";

        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" insert into EST_PED_VD_PAG_DUPLICATA_BOLETO ");
            sql.append(" (PAG_DUPLICATA_CD_CTR, ADQUIRENTE, NOSSO_NUMERO, NUMERO_DOCUMENTO, CODIGO_BARRAS) ");
            sql.append(" values ");
            sql.append(" (?,?,?,?,?) ");

            pst = con.prepareStatement(sql.toString());

            OrcPagDuplicata duplicata = (OrcPagDuplicata) pagamentoPreFatura.getDocumento();

            for (OrcPagDuplicataBoletoBancario boleto : duplicata.getBoletoBancarios()) {
                // The index restarts at 1 for each boleto, so the binding order here must follow
                // the column list of the insert.
                int index = 1;

                pst.setInt(index++, duplicata.getCdOrcPagDuplicata());
                pst.setString(index++, boleto.getAdquirente());
                pst.setString(index++, boleto.getNossoNumero());
                pst.setString(index++, boleto.getNumeroDocumento());
                pst.setString(index++, boleto.getCodigoBarras());

                pst.addBatch();
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            // The error text is built by putting the action description in place of the {acao}
            // placeholder.
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", acao), ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    private void addPagamentoValeCompra(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_VALE_COMPRA] ");
            sql.append("            ([PAG_CD_CTR], ");
            sql.append("             [CD_VALE_COMPRA], ");
            sql.append("             [TP_ORIGEM]) ");
            sql.append("VALUES      (?,?,?)");

            pst = con.prepareStatement(sql.toString());

            for (OrcPagPreFatura pagamento : ls) {
                // Only store-credit payments are written here. The voucher code is stored as a
                // string, along with its integer origin type.
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.VALE_COMPRA)) {
                    OrcPagValeCompra valeCompra = pagamento.getDocumentoValeCompra();

                    pst.setInt(1, pagamento.getCdCtr());
                    pst.setString(2, valeCompra.getCdValeCompra());
                    pst.setInt(3, valeCompra.getTpOrigem());

                    pst.addBatch();
                }
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em vale compra", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    private void addPagamentoPIX(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_PIX] ");
            sql.append("            ([PAG_CD_CTR], ");
            sql.append("             [NR_TRANSACAO], ");
            sql.append("             [CD_BANCO], ");
            sql.append("             [CNPJ_ADQUIRENTE]) ");
            sql.append("VALUES      (?,?,?,?)");

            pst = con.prepareStatement(sql.toString());

            for (OrcPagPreFatura pagamento : ls) {
                // Only PIX payments are written here. The document's acquirer value goes into
                // CNPJ_ADQUIRENTE.
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.PIX)) {
                    OrcPagPix pix = pagamento.getDocumentoPix();

                    pst.setInt(1, pagamento.getCdCtr());
                    pst.setString(2, pix.getNrTransacao());
                    pst.setString(3, pix.getCdBanco());
                    pst.setString(4, pix.getAdquirente());

                    pst.addBatch();
                }
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em PIX", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    private void addPagamentoTransfer(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_TRANSFERENCIA] ");
            sql.append("            ([CD_ORC_PAG], ");
            sql.append("             [NR_CONTA], ");
            sql.append("             [NR_AGENCIA], ");
            sql.append("             [CD_BANCO], ");
            sql.append("             [CNPJ_ADQUIRENTE]) ");
            sql.append("VALUES      (?,?,?,?,?)");

            pst = con.prepareStatement(sql.toString());

            for (OrcPagPreFatura pagamento : ls) {
                // Only transfer payments are written here, with account, agency, bank code and
                // acquirer taken from the transfer document.
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.TRANSFER)) {
                    OrcPagTransferencia t = pagamento.getDocumentoTransferencia();

                    pst.setInt(1, pagamento.getCdCtr());
                    pst.setString(2, t.getAccount());
                    pst.setString(3, t.getAgency());
                    pst.setString(4, t.getBankCode());
                    pst.setString(5, t.getAcquirer());

                    pst.addBatch();
                }
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em TRANSFERÊNCIA", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    private void addPagamentoDeposit(PedidoVenda pedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            Collection<OrcPagPreFatura> ls = pedido.getPagamentos();

            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO [dbo].[EST_PED_VD_PAG_DEPOSITO] ");
            sql.append("            ([PAG_CD_CTR], ");
            sql.append("             [NR_TRANSACAO], ");
            sql.append("             [CNPJ_ADQUIRENTE]) ");
            sql.append("VALUES      (?,?,?)");

            pst = con.prepareStatement(sql.toString());

            for (OrcPagPreFatura pagamento : ls) {
                // Only deposit payments are written here. The deposit number is stored in
                // NR_TRANSACAO and the acquirer in CNPJ_ADQUIRENTE.
                if (pagamento.getTipoPag().getMoeda().equals(EMoeda.DEPOSIT)) {
                    OrcPagDeposito d = pagamento.getDocumentoDeposito();

                    pst.setInt(1, pagamento.getCdCtr());
                    pst.setString(2, d.getNrDeposito());
                    pst.setString(3, d.getAdquirente());

                    pst.addBatch();
                }
            }

            pst.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Erro ao incluir vinculo de dados de pagamento em DEPÓSITO", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Tells whether a movement should generate payment rows. Only a GERA_DP of exactly 1 gives
     * true, and a NULL reads as 0 and gives false. An unknown movement code throws instead of
     * returning false.
     */
    private boolean isGeraDp(int cdNtMov) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();

            sql.append("SELECT TOP 1 GERA_DP ");
            sql.append("  FROM GLB_MOV_OP ");
            sql.append("  WHERE CD_MOV_OP = ? ");

            pst = con.prepareStatement(sql.toString());
            pst.setInt(1, cdNtMov);

            rs = pst.executeQuery();

            if (rs.next()) {
                return rs.getInt("GERA_DP") == 1;
            } else {
                throw new RetornoException("Nenhuma movimentação encontrada para emissão de pedido de venda para pedido televendas");
            }
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao selecionar movimentação para emissão de pedido de venda para pedido televendas", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Returns the quote codes (CD_ORC) that wait for automatic invoicing. These are quotes set to
     * automatic mode whose status is still pending and whose current stage is the
     * awaiting-separation stage. The list is empty when none match.
     */
    public List<Integer> getListaCodigoPedidoFaturamentoAutomaticoAindaNaoFaturado() throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuilder sql = new StringBuilder();

            sql.append("SELECT ");
            sql.append("    TELE_ORC.CD_ORC ");
            sql.append("FROM ");
            sql.append("    TELE_ORC ");
            sql.append("JOIN ");
            sql.append("    TELE_ORC_ETAPA ");
            sql.append("ON ");
            sql.append("    TELE_ORC.CD_ORC_ETAPA = TELE_ORC_ETAPA.CD_ORC_ETAPA ");
            // The stage and type codes come from the EtapaValidacao constant and are written
            // straight into the SQL text. Mode and status are bound as parameters.
            sql.append("    AND TELE_ORC_ETAPA.CD_ETAPAS = ").append(EtapaValidacao.AGUARD_SEPARACAO.getEtapa()).append(" ");
            sql.append("    AND TELE_ORC_ETAPA.CD_TIPO = ").append(EtapaValidacao.AGUARD_SEPARACAO.getTipo()).append(" ");
            sql.append("WHERE ");
            sql.append("    TELE_ORC.MODO_FATURAMENTO = ? ");
            sql.append("    AND TELE_ORC.STATUS_FATURAMENTO_AUTOMATICO = ? ");

            pst = con.prepareStatement(sql.toString());
            pst.setInt(1, EModoFaturamento.AUTOMATICO.getCodigo());
            pst.setInt(2, EStatusFaturamentoAutomatico.PENDENTE.getCodigo());
            rs = pst.executeQuery();

            List<Integer> listaCodigoPedido = new ArrayList<>();
            while (rs.next()) {
                listaCodigoPedido.add(rs.getInt("CD_ORC"));
            }
            return listaCodigoPedido;
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao selecionar movimentação para emissão de pedido de venda para pedido televendas", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Writes the outcome of automatic invoicing back to each quote: status code, message and a
     * processing timestamp. The timestamp is read from the database for each row, so rows in one
     * call can differ slightly. getCodigoPedido is matched against CD_ORC, the same codes the
     * previous method returns.
     */
    public void updateListaPedidoDoTipoFaturamentoAutomatico(List<PedidoFaturamentoAutomatico> listaPedido) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuilder sql = new StringBuilder();
            sql.append("UPDATE TELE_ORC ");
            sql.append("   SET STATUS_FATURAMENTO_AUTOMATICO = ?, ");
            sql.append("       MENSAGEM_FATURAMENTO_AUTOMATICO = ?, ");
            sql.append("       DATA_PROCESSAMENTO_FATURAMENTO_AUTOMATICO = ? ");
            sql.append(" WHERE CD_ORC = ?; ");

            pst = con.prepareStatement(sql.toString());

            for (PedidoFaturamentoAutomatico pedido : listaPedido) {
                pst.setInt(1, pedido.getStatusFaturamentoAutomatico().getCodigo());
                pst.setString(2, pedido.getMsgFaturamentoAutomatico());
                pst.setTimestamp(3, super.toTimestamp(super.getDateDBTIME()));
                pst.setInt(4, pedido.getCodigoPedido());
                pst.addBatch();
            }

            pst.executeBatch();
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao tentar atualizar dados do pedido de faturamento automatico", ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }
    
    /**
     * Clears the stored validation errors of each given order by company, branch and order number,
     * so the order can be validated again. Orders with no error rows delete nothing, and all
     * deletes run in one batch.
     */
    public void deleteErrosDaTabelaDeErroValidacaoDaPreFaturaParaReprocessar(List<PedidoVenda> pedidos) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        try {
            Connection connection = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" DELETE FROM EST_PED_VD_ERROS_VALIDACAO ");
            sql.append(" WHERE ");
            sql.append(" CD_EMP = ? AND CD_FILIAL = ? AND CD_PED = ? ");

            ps = connection.prepareStatement(sql.toString());

            for(PedidoVenda pedido : pedidos){
                int index = 1;
                ps.setInt(index++, pedido.getCdEmp());
                ps.setInt(index++, pedido.getCdFilial());
                ps.setInt(index++, pedido.getCdPed());
                ps.addBatch(); 
            }

            ps.executeBatch();

        } catch (SQLException ex) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "remover erros de validacao da pre-fatura para reprocessar"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
}
