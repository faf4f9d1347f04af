/*
 * Reads and writes PBM transaction records over JDBC for the televendas flow. A row in
 * RC_CLI_TRANSACAO_PBM is created from an order and linked to that order, or to an invoice,
 * through a link table. It is then moved through send, return, error and reprocess updates keyed
 * by CD_CTR. Pending queries rebuild the work grouped by filial: one TransacaoPbm per CD_CTR, with
 * one item per order-item row. A second group reads and updates EST_NF_SAI_NFE_AUT_PBM, the
 * per-invoice authorization table, by PBM type and status. Each public method except the
 * constructor takes the main connection, builds its SQL in a StringBuffer, wraps SQLException in
 * RetornoException using msg, and closes its cursors through fecharCursores in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ConsultaAutorizacaoFuncionalCard;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoPBM;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.pbm.AutorizacaoPbmNotaFiscal;
import br.zenrotec.pbm.EStatusAutorizacaoPbm;
import br.zenrotec.pbm.StatusPedidoTransacao;
import br.zenrotec.pbm.StatusTransacao;
import br.zenrotec.pbm.TipoMedicamento;
import br.zenrotec.pbm.TipoPbm;
import br.zenrotec.pbm.TipoTransacao;
import br.zenrotec.pbm.TransacaoAutorizacaoPBM;
import br.zenrotec.pbm.TransacaoPbm;
import br.zenrotec.pbm.TransacaoPbmCalmevo;
import br.zenrotec.pbm.TransacaoPbmFilial;
import br.zenrotec.pbm.TransacaoPbmItem;
import br.zenrotec.pbm.TransacaoPbmNotaFiscal;
import br.zenrotec.pbm.TransacaoPendenteTRN;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Inherits conexao, toSqlDate, toTimestamp, getDateDBTIME and fecharCursores from ObjetoDAO, and
 * every data-access method below depends on them. No commit or rollback is issued here, so each
 * statement's durability follows whatever state the main connection is in.
 */
public class TransacaoPbmDAO extends ObjetoDAO {

    /**
     * Error text template: each method replaces the {acao} token with a short action phrase before
     * wrapping the SQLException, so callers get one message shape for every failure in this class.
     */
    private final String msg = "Não foi possível {acao}";

    /**
     * Hands the connection holder to ObjetoDAO; methods later ask it for getConexaoPrincipal on
     * each call instead of keeping a Connection field here.
     */
    public TransacaoPbmDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Creates a CONFIRMACAO transaction for a televendas order and, when the driver returns the
     * generated CD_CTR, immediately links it to the order through addTransacaoVincTelevendas. The
     * order must carry its OrcamentoTelevendas, OrcamentoPBM and Cliente, because their fields
     * fill the insert columns. A null in any of them fails with a NullPointerException, which the
     * SQLException handler does not wrap.
     */
    public void addTransacao(Orcamento orc) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            OrcamentoTelevendas orcTele = orc.getOrcamentoTelevendas();
            OrcamentoPBM orcPbm = orc.getOrcamentoPBM();
            StringBuffer sql = new StringBuffer();

            sql.append(" INSERT INTO RC_CLI_TRANSACAO_PBM (CD_EMP, CD_FILIAL, CD_CLI, ");
            sql.append(" VD_ORIGEM, VD_ID, VD_VALOR, TIPO_TRANSACAO, AUTORIZACAO, ");
            sql.append(" TIPO_PBM, PROJETO, VALIDADE) ");
            sql.append(" VALUES ");
            sql.append(" (?,?,?,?,?,?,?,?,?,?,?) ");

            // RETURN_GENERATED_KEYS is what makes getGeneratedKeys below return the new CD_CTR.
            // Without it the link row could not be written, and the transaction would never reach
            // the pending queries, which inner-join on that link table.
            preparedStatement = conn.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            // Company and filial come from the order's televendas filial, not from the client.
            // This CD_FILIAL is later the grouping key in getPendente and getPendenteConfirmacao.
            preparedStatement.setInt(1, orcTele.getFilialTelevenda().getCdEmp());
            preparedStatement.setInt(2, orcTele.getFilialTelevenda().getCdFilial());
            preparedStatement.setInt(3, orc.getCliente().getCdCli());
            // VD_ORIGEM is the fixed origin code TL, and VD_ID holds the order code, so the
            // transaction row refers to the order both here and through the link table.
            preparedStatement.setString(4, "TL");
            preparedStatement.setInt(5, orc.getCdOrc());
            preparedStatement.setDouble(6, orc.getVlrPbm());
            preparedStatement.setString(7, TipoTransacao.CONFIRMACAO.name());
            // The authorization number is passed to Utils.preencheCom with fill character "0" and
            // length 12 before storage. The invoice-side queries compare authorizations with
            // leading zeros stripped on both sides, so that comparison does not depend on this
            // padding.
            preparedStatement.setString(8, Utils.preencheCom(orcPbm.getNrAutrPbm(), "0", 12, 1));
            preparedStatement.setInt(9, orcPbm.getTipoPbm());
            preparedStatement.setString(10, orcPbm.getCodigoProjetoPBM());
            // VALIDADE is the date that getPendenteConfirmacao compares with the current database
            // date; a transaction whose validity has passed is no longer offered for confirmation.
            preparedStatement.setDate(11, super.toSqlDate(orcPbm.getValidade()));
            preparedStatement.executeUpdate();

            resultSet = preparedStatement.getGeneratedKeys();
            // Only the first generated key is read. If the driver returns none, the transaction
            // row stays without a link and no exception is raised.
            if (resultSet.next()) {
                /* Vincula a transação ao orçamento */
                addTransacaoVincTelevendas(resultSet.getInt(1), orc.getCdOrc());
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar transação PBM"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }

    /**
     * Records that a transaction was sent: it stores the new request status and the parameters
     * sent, for the row with the given CD_CTR. Transaction status, return data and errors are left
     * unchanged.
     */
    public void updateTransacaoEnvio(TransacaoPbm transacaoPbm) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE RC_CLI_TRANSACAO_PBM ");
            sql.append(" SET STS_PEDIDO_TRANSACAO = ?, ");
            sql.append("     PARAMS_ENVIO = ? ");
            sql.append(" WHERE CD_CTR = ? ");

            preparedStatement = conn.prepareStatement(sql.toString());
            // Statuses are stored as the enum constant name and read back through
            // StatusPedidoTransacao.from in the query methods, so renaming a constant changes what
            // is stored. A null status fails on name() before the statement runs.
            preparedStatement.setString(1, transacaoPbm.getStsPedidoTransacao().name());
            preparedStatement.setString(2, transacaoPbm.getParamsEnvio());
            preparedStatement.setLong(3, transacaoPbm.getCdCtr());

            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar envio da  transação PBM"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }

    /**
     * Records the outcome of a transaction: request status, transaction status and the returned
     * parameters, plus the moment the outcome was written, for one CD_CTR.
     */
    public void updateTransacaoRetorno(TransacaoPbm transacaoPbm) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE RC_CLI_TRANSACAO_PBM ");
            sql.append(" SET STS_PEDIDO_TRANSACAO = ?, ");
            sql.append("     STS_TRANSACAO = ?, ");
            sql.append("     PARAMS_RETORNO = ?, ");
            sql.append("     DT_TRANSACAO = ? ");
            sql.append(" WHERE CD_CTR = ? ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setString(1, transacaoPbm.getStsPedidoTransacao().name());
            preparedStatement.setString(2, transacaoPbm.getStsTransacao().name());
            preparedStatement.setString(3, transacaoPbm.getParamsRetorno());
            // DT_TRANSACAO comes from super.getDateDBTIME() rather than from the TransacaoPbm, so
            // the stored time is set here and any date on the object is ignored.
            preparedStatement.setTimestamp(4,  super.toTimestamp(super.getDateDBTIME()));
            preparedStatement.setLong(5, transacaoPbm.getCdCtr());

            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar retorno da  transação PBM"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }

    /**
     * Clears the request status, transaction status, returned parameters, return errors and
     * transaction date of one CD_CTR. After this the row again matches the STS_PEDIDO_TRANSACAO =
     * '' filter of getPendenteConfirmacao, as long as its VALIDADE has not passed. PARAMS_ENVIO
     * and ERROS_ENVIO are left untouched.
     */
    public void updateTransacaoReprocessar(TransacaoPbm transacaoPbm) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE RC_CLI_TRANSACAO_PBM ");
            // Empty strings are written instead of NULL. The pending queries compare these columns
            // with '' and with <>, and a NULL would not satisfy those comparisons.
            sql.append(" SET STS_PEDIDO_TRANSACAO = '', ");
            sql.append("     STS_TRANSACAO = '', ");
            sql.append("     PARAMS_RETORNO = '', ");
            sql.append("     ERROS_RETORNO = '', ");
            sql.append("     DT_TRANSACAO = '' ");
            sql.append(" WHERE CD_CTR = ? ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setLong(1, transacaoPbm.getCdCtr());

            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar para reprocessamento da transação PBM"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }

    /**
     * Stores a failure: new request status plus the send and return error texts for one CD_CTR.
     * STS_TRANSACAO is left as it was, so getPendente still decides inclusion from the earlier
     * transaction status.
     */
    public void updateTransacaoErro(TransacaoPbm transacaoPbm) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE RC_CLI_TRANSACAO_PBM ");
            sql.append(" SET STS_PEDIDO_TRANSACAO = ?, ");
            sql.append("     ERROS_ENVIO = ?, ");
            sql.append("     ERROS_RETORNO = ? ");
            sql.append(" WHERE CD_CTR = ? ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setString(1, transacaoPbm.getStsPedidoTransacao().name());
            preparedStatement.setString(2, transacaoPbm.getErrosEnvio());
            preparedStatement.setString(3, transacaoPbm.getErrosRetorno());
            preparedStatement.setLong(4, transacaoPbm.getCdCtr());

            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar erro da transação PBM"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }

    /**
     * Writes the link row between a transaction and a televendas order. Every query that starts
     * from RC_CLI_TRANSACAO_PBM inner-joins through this table, so a transaction without a link is
     * invisible to them.
     */
    public void addTransacaoVincTelevendas(long cdCtr, int cdOrc) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO RC_CLI_TRANSACAO_PBM_TELE_ORC (CD_CTR, CD_ORC) ");
            sql.append(" VALUES ");
            sql.append(" (?,?) ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setLong(1, cdCtr);
            preparedStatement.setInt(2, cdOrc);

            preparedStatement.execute();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar transação PBM vinculo Televendas"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }

    /**
     * Writes the link row between a transaction and an outgoing invoice, identified by company,
     * filial and CD_NF.
     */
    public void addTransacaoVincNotaFiscal(long cdCtr, int cdEmp, int cdFilial, int cdNf) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO RC_CLI_TRANSACAO_PBM_EST_NF_SAI (CD_CTR, CD_EMP, CD_FILIAL, CD_NF) ");
            sql.append(" VALUES ");
            sql.append(" (?,?,?,?) ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setLong(1, cdCtr);
            preparedStatement.setInt(2, cdEmp);
            preparedStatement.setInt(3, cdFilial);
            preparedStatement.setInt(4, cdNf);

            preparedStatement.execute();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar transação PBM vinculo Nota Fiscal"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }

    /**
     * Lists CONFIRMACAO transactions that are neither PROCESSADO nor CAPTURADA, grouped by filial,
     * each with its order items whose QT_AUT_PBM is above zero. A cdFilial of 0 returns every
     * filial; any other value restricts to that filial. An empty result gives an empty list, never
     * null.
     */
    public List<TransacaoPbmFilial> getPendente(int cdFilial) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<TransacaoPbmFilial> list = new ArrayList();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // RECEITA is 1 when the order item has a row in TELE_ORC_ITEM_RECEITA and 0 otherwise;
            // the LEFT JOIN keeps items without a prescription.
            sql.append(" SELECT A.*, C.QT_AUT_PBM, C.EAN_PRODUTO, CASE WHEN D.CD_ORC_ITEM IS NULL THEN 0 ELSE 1 END RECEITA   ");
            sql.append("   FROM RC_CLI_TRANSACAO_PBM A ");
            sql.append("        INNER JOIN RC_CLI_TRANSACAO_PBM_TELE_ORC B  ");
            sql.append(" \t           ON A.CD_CTR = B.CD_CTR ");
            sql.append("        INNER JOIN TELE_ORC_ITEM C  ");
            sql.append(" \t           ON B.CD_ORC = C.CD_ORC ");
            sql.append("        LEFT JOIN TELE_ORC_ITEM_RECEITA D  ");
            sql.append(" \t           ON C.CD_ORC_ITEM = D.CD_ORC_ITEM ");
            // The <> filters drop rows whose status column is NULL, because a comparison with NULL
            // is not true. Only rows with a non-null value other than PROCESSADO or CAPTURADA are
            // returned, including rows reset to '' by updateTransacaoReprocessar.
            sql.append(" WHERE A.TIPO_TRANSACAO = ? AND A.STS_PEDIDO_TRANSACAO <> 'PROCESSADO' AND A.STS_TRANSACAO <> 'CAPTURADA' ");
            // The filial filter works as a switch on the same value. With cdFilial = 0 the CASE
            // yields 0 and 0 = 0 holds for every row. With cdFilial = 7 it yields A.CD_FILIAL, and
            // only rows where CD_FILIAL = 7 pass.
            sql.append(" AND CASE ? WHEN 0 THEN 0 ELSE A.CD_FILIAL END = ? AND C.QT_AUT_PBM > 0");
            
            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setString(1, TipoTransacao.CONFIRMACAO.name());
            // The same cdFilial is bound to both placeholders of the CASE filter, parameters 2 and
            // 3, so they must always stay equal.
            preparedStatement.setInt(2, cdFilial);
            preparedStatement.setInt(3, cdFilial);
            resultSet = preparedStatement.executeQuery();

            // The join returns one row per order item, so a transaction appears once for each of
            // its items. For example, a transaction whose order has three qualifying items arrives
            // as three rows that all carry the same CD_CTR.
            while (resultSet.next()) {
                TransacaoPbmFilial transacaoFilial = new TransacaoPbmFilial(resultSet.getInt("CD_FILIAL"));
                // Groups are found with contains and indexOf, so grouping depends on
                // TransacaoPbmFilial's equals. A fresh object is built from CD_FILIAL for each row
                // and replaced by the stored one when it matches. The search is linear in the
                // number of filiais.
                if (!list.contains(transacaoFilial)) {
                    list.add(transacaoFilial);
                } else {
                    transacaoFilial = list.get(list.indexOf(transacaoFilial));
                }
                /* Mapeia a transação */
                TransacaoPbm transacao = new TransacaoPbm();
                transacao.setCdCtr(resultSet.getLong("CD_CTR"));
                // A repeated CD_CTR reuses the already mapped TransacaoPbm, found through its
                // equals. Only the first row fills the header fields, and later rows only add
                // items.
                if (transacaoFilial.getTransacaoPbms().contains(transacao)) {
                    transacao = transacaoFilial.getTransacaoPbms().get(transacaoFilial.getTransacaoPbms().indexOf(transacao));
                } else {
                    transacao.setCdEmp(resultSet.getInt("CD_EMP"));
                    transacao.setCdFilial(resultSet.getInt("CD_FILIAL"));
                    transacao.setCdCli(resultSet.getInt("CD_CLI"));
                    transacao.setVdOrigem(resultSet.getString("VD_ORIGEM"));
                    transacao.setVdId(resultSet.getInt("VD_ID"));
                    transacao.setVdValor(resultSet.getBigDecimal("VD_VALOR"));
                    transacao.setDtCad(resultSet.getTimestamp("DT_CAD"));
                    transacao.setDtUltSts(resultSet.getTimestamp("DT_ULT_STS"));
                    transacao.setDtTransacao(resultSet.getTimestamp("DT_TRANSACAO"));
                    transacao.setTipoTransacao(TipoTransacao.from(resultSet.getString("TIPO_TRANSACAO")));
                    transacao.setStsPedidoTransacao(StatusPedidoTransacao.from(resultSet.getString("STS_PEDIDO_TRANSACAO")));
                    transacao.setStsTransacao(StatusTransacao.from(resultSet.getString("STS_TRANSACAO")));
                    transacao.setAutorizacao(resultSet.getString("AUTORIZACAO"));
                    transacao.setTipoPbm(TipoPbm.fromCode(resultSet.getInt("TIPO_PBM")));
                    transacao.setProjeto(resultSet.getString("PROJETO"));
                    transacao.setErrosRetorno(resultSet.getString("ERROS_RETORNO"));
                    // The item list is created once, when the transaction is first seen, so later
                    // rows of the same CD_CTR append to it.
                    transacao.setItems(new ArrayList());
                    transacaoFilial.getTransacaoPbms().add(transacao);
                }

                /* Mapeia os itens */
                TransacaoPbmItem item = new TransacaoPbmItem();
                // RECEITA is the computed 0 or 1 column; getBoolean turns 1 into COM_RECEITA and 0
                // into SEM_RECEITA.
                item.setTipoMedicamento(resultSet.getBoolean("RECEITA") ? TipoMedicamento.COM_RECEITA : TipoMedicamento.SEM_RECEITA);
                item.setCodigoMedicamento(resultSet.getString("EAN_PRODUTO"));
                item.setQuantidadeSolicitada(resultSet.getInt("QT_AUT_PBM"));
                transacao.getItems().add(item);
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "valida emissão de notas"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
        return list;
    }
    
    /**
     * Lists E_PHARMA invoice authorizations that have no matching RC_CLI_TRANSACAO_PBM row,
     * optionally bounded by creation date. Both bounds are optional strings in dd/MM/yyyy form;
     * null or blank skips that bound.
     */
    public List<TransacaoPbmCalmevo> getTransacaoPbmCalmevo(String dtInicial, String dtFinal) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<TransacaoPbmCalmevo> lista = new ArrayList();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT ");
            sql.append("    EST_NF_SAI_NFE_AUT_PBM.CD_EMP, ");
            sql.append("    EST_NF_SAI_NFE_AUT_PBM.CD_FILIAL, ");
            sql.append("    TELE_ORC_EST_PED_VD.CD_ORC, ");
            sql.append("    EST_NF_SAI_NFE_AUT_PBM.CD_NF, ");
            sql.append("    EST_NF_SAI_NFE_AUT_PBM.DT_CAD, ");
            sql.append("    EST_NF_SAI_NFE_AUT_PBM.NR_AUTR_PBM, ");
            sql.append("    EST_NF_SAI_NFE_AUT_PBM.STS_AUT_PBM, ");
            sql.append("    EST_NF_SAI_NFE_AUT_PBM.DADOS_ENVIO, ");
            sql.append("    EST_NF_SAI_NFE_AUT_PBM.DADOS_RETORNO, ");
            sql.append("    EST_NF_SAI.NF_NF ");
            sql.append("FROM EST_NF_SAI_NFE_AUT_PBM ");
            sql.append("    INNER JOIN PRC_FILIAL ");
            sql.append("        ON PRC_FILIAL.CD_EMP = EST_NF_SAI_NFE_AUT_PBM.CD_EMP ");
            sql.append("       AND PRC_FILIAL.CD_FILIAL = EST_NF_SAI_NFE_AUT_PBM.CD_FILIAL ");
            sql.append("    LEFT JOIN RC_CLI_TRANSACAO_PBM ");
            // Leading zeros are removed on both sides before comparing: zeros become spaces, then
            // leading spaces are trimmed. For example, 000000123405 becomes 1234 5 and 123405 also
            // becomes 1234 5, so padded and unpadded forms of the same number match.
            sql.append("        ON LTRIM(REPLACE(EST_NF_SAI_NFE_AUT_PBM.NR_AUTR_PBM, '0', ' ')) = LTRIM(REPLACE(RC_CLI_TRANSACAO_PBM.AUTORIZACAO, '0', ' ')) ");
            sql.append("       AND EST_NF_SAI_NFE_AUT_PBM.CD_EMP = RC_CLI_TRANSACAO_PBM.CD_EMP ");
            sql.append("       AND EST_NF_SAI_NFE_AUT_PBM.CD_FILIAL = RC_CLI_TRANSACAO_PBM.CD_FILIAL ");
            sql.append("       AND EST_NF_SAI_NFE_AUT_PBM.TP_PBM = RC_CLI_TRANSACAO_PBM.TIPO_PBM ");
            sql.append("    INNER JOIN EST_NF_SAI ");
            sql.append("        ON EST_NF_SAI.CD_EMP = EST_NF_SAI_NFE_AUT_PBM.CD_EMP ");
            sql.append("       AND EST_NF_SAI.CD_FILIAL = EST_NF_SAI_NFE_AUT_PBM.CD_FILIAL ");
            sql.append("       AND EST_NF_SAI.CD_NF = EST_NF_SAI_NFE_AUT_PBM.CD_NF ");
            sql.append("    INNER JOIN TELE_ORC_EST_PED_VD ");
            sql.append("        ON TELE_ORC_EST_PED_VD.CD_EMP = EST_NF_SAI.CD_EMP ");
            sql.append("       AND TELE_ORC_EST_PED_VD.CD_FILIAL = EST_NF_SAI.CD_FILIAL ");
            sql.append("       AND TELE_ORC_EST_PED_VD.CD_PED = EST_NF_SAI.CD_PED ");
            // Together with the IS NULL checks that follow, this keeps only invoice authorizations
            // for which the LEFT JOIN found no transaction row, that is, authorizations not
            // registered through addTransacao.
            sql.append("WHERE EST_NF_SAI_NFE_AUT_PBM.TP_PBM = ? ");
            sql.append("  AND RC_CLI_TRANSACAO_PBM.AUTORIZACAO IS NULL ");
            sql.append("  AND RC_CLI_TRANSACAO_PBM.CD_EMP IS NULL ");
            sql.append("  AND RC_CLI_TRANSACAO_PBM.CD_FILIAL IS NULL ");
            sql.append("  AND RC_CLI_TRANSACAO_PBM.TIPO_PBM IS NULL ");
            
            boolean filtraDtInicial = isFiltroStringPreenchido(dtInicial);
            if (filtraDtInicial) {
                // The lower bound is exclusive, DT_CAD greater than the given day at midnight, and
                // SQL Server style 103 reads the string as dd/mm/yyyy.
                sql.append("    AND EST_NF_SAI_NFE_AUT_PBM.DT_CAD > CONVERT(DATETIME, ?, 103) ");
            }
            if (isFiltroStringPreenchido(dtFinal)) {
                // The final date is parsed as dd/MM/yyyy, moved to 23:59:59 of that day and
                // reformatted as yyyy-MM-dd HH:mm:ss. With the <= comparison this makes the whole
                // final day inclusive, up to the last full second. An unparsable value raises
                // ParseException.
                Date auxDtFinal = new SimpleDateFormat("dd/MM/yyyy").parse(dtFinal);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(auxDtFinal);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                dtFinal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                // The final bound is placed in the SQL text rather than bound as a parameter. That
                // is why the parameter indexes below are 1 for the PBM type and 2 for the optional
                // initial date, whether or not a final date is given.
                sql.append(String.format("    AND EST_NF_SAI_NFE_AUT_PBM.DT_CAD <= CONVERT(DATETIME, '%s', 120) ", dtFinal));
            }

            preparedStatement = conn.prepareStatement(sql.toString());
            // Parameter 1 is always the E_PHARMA code, so this query never returns other PBM
            // types.
            preparedStatement.setInt(1, TipoPbm.E_PHARMA.getCodigo());
            if (filtraDtInicial) {
                preparedStatement.setString(2, dtInicial);
            }
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                TransacaoPbmCalmevo transacao = new TransacaoPbmCalmevo(); 
                
                transacao.setCdFilial(resultSet.getInt("CD_FILIAL"));
                transacao.setCdOrc(resultSet.getInt("CD_ORC"));
                transacao.setCdNf(resultSet.getInt("CD_NF"));
                transacao.setNfNf(resultSet.getInt("NF_NF"));
                transacao.setDtHrNfe(resultSet.getTimestamp("DT_CAD"));
                transacao.setNumAutorizacao(resultSet.getString("NR_AUTR_PBM"));
                transacao.setStsAutorizacao(resultSet.getInt("STS_AUT_PBM"));
                transacao.setEnvio(resultSet.getString("DADOS_ENVIO"));
                transacao.setRetorno(resultSet.getString("DADOS_RETORNO"));
                
                lista.add(transacao);
            }
        } catch (SQLException | ParseException e) {
            // A ParseException from a malformed final date is wrapped the same way as an
            // SQLException, under the same message.
            throw new RetornoException(msg.replace("{acao}", "consulta lista transação pbm calmevo"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
        return lista;
    }

    /**
     * Lists CONFIRMACAO transactions not yet sent, meaning request status is an empty string,
     * whose VALIDADE is today or later, grouped by filial with their order items where QT_AUT_PBM
     * is above zero. There is no filial filter.
     */
    public List<TransacaoPbmFilial> getPendenteConfirmacao() throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<TransacaoPbmFilial> list = new ArrayList();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT A.*, C.QT_AUT_PBM, C.EAN_PRODUTO, CASE WHEN D.CD_ORC_ITEM IS NULL THEN 0 ELSE 1 END RECEITA   ");
            sql.append("   FROM RC_CLI_TRANSACAO_PBM A ");
            sql.append("        INNER JOIN RC_CLI_TRANSACAO_PBM_TELE_ORC B  ");
            sql.append(" \t           ON A.CD_CTR = B.CD_CTR ");
            sql.append("        INNER JOIN TELE_ORC_ITEM C  ");
            sql.append(" \t           ON B.CD_ORC = C.CD_ORC ");
            sql.append("        LEFT JOIN TELE_ORC_ITEM_RECEITA D  ");
            sql.append(" \t           ON C.CD_ORC_ITEM = D.CD_ORC_ITEM ");
            // CAST(GETDATE() as date) drops the time of day, so a transaction valid until today is
            // still included at any hour today.
            sql.append(" WHERE A.VALIDADE >= CAST(GETDATE() as date) AND A.TIPO_TRANSACAO = ? ");
            // Only the empty string qualifies, not NULL. Rows created by addTransacao reach this
            // query only if the database fills STS_PEDIDO_TRANSACAO with '', and rows cleared by
            // updateTransacaoReprocessar qualify again.
            sql.append(" AND A.STS_PEDIDO_TRANSACAO = '' AND C.QT_AUT_PBM > 0");
            
            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setString(1, TipoTransacao.CONFIRMACAO.name());
            resultSet = preparedStatement.executeQuery();

            // Rows are grouped exactly as in getPendente: by filial through TransacaoPbmFilial
            // equality, then by CD_CTR, with each row adding one item.
            while (resultSet.next()) {
                TransacaoPbmFilial transacaoFilial = new TransacaoPbmFilial(resultSet.getInt("CD_FILIAL"));
                if (!list.contains(transacaoFilial)) {
                    list.add(transacaoFilial);
                } else {
                    transacaoFilial = list.get(list.indexOf(transacaoFilial));
                }
                /* Mapeia a transação */
                TransacaoPbm transacao = new TransacaoPbm();
                transacao.setCdCtr(resultSet.getLong("CD_CTR"));
                if (transacaoFilial.getTransacaoPbms().contains(transacao)) {
                    transacao = transacaoFilial.getTransacaoPbms().get(transacaoFilial.getTransacaoPbms().indexOf(transacao));
                } else {
                    transacao.setCdEmp(resultSet.getInt("CD_EMP"));
                    transacao.setCdFilial(resultSet.getInt("CD_FILIAL"));
                    transacao.setCdCli(resultSet.getInt("CD_CLI"));
                    transacao.setVdOrigem(resultSet.getString("VD_ORIGEM"));
                    transacao.setVdId(resultSet.getInt("VD_ID"));
                    transacao.setVdValor(resultSet.getBigDecimal("VD_VALOR"));
                    transacao.setDtCad(resultSet.getTimestamp("DT_CAD"));
                    transacao.setDtUltSts(resultSet.getTimestamp("DT_ULT_STS"));
                    transacao.setDtTransacao(resultSet.getTimestamp("DT_TRANSACAO"));
                    transacao.setTipoTransacao(TipoTransacao.from(resultSet.getString("TIPO_TRANSACAO")));
                    transacao.setStsPedidoTransacao(StatusPedidoTransacao.from(resultSet.getString("STS_PEDIDO_TRANSACAO")));
                    transacao.setStsTransacao(StatusTransacao.from(resultSet.getString("STS_TRANSACAO")));
                    transacao.setAutorizacao(resultSet.getString("AUTORIZACAO"));
                    transacao.setTipoPbm(TipoPbm.fromCode(resultSet.getInt("TIPO_PBM")));
                    transacao.setProjeto(resultSet.getString("PROJETO"));
                    // ERROS_RETORNO is not mapped here, unlike getPendente, so the returned
                    // transactions carry no return errors.
                    transacao.setItems(new ArrayList());
                    transacaoFilial.getTransacaoPbms().add(transacao);
                }

                /* Mapeia os itens */
                TransacaoPbmItem item = new TransacaoPbmItem();
                item.setTipoMedicamento(resultSet.getBoolean("RECEITA") ? TipoMedicamento.COM_RECEITA : TipoMedicamento.SEM_RECEITA);
                item.setCodigoMedicamento(resultSet.getString("EAN_PRODUTO"));
                item.setQuantidadeSolicitada(resultSet.getInt("QT_AUT_PBM"));
                transacao.getItems().add(item);
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "valida emissão de notas"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
        return list;
    }

    /**
     * Finds the completed confirmation of an order: CONFIRMACAO type, PROCESSADO request status
     * and CAPTURADA transaction status, linked to the order through the link table. It includes
     * PARAMS_RETORNO, which the pending queries do not map.
     */
    public TransacaoPbm getTransacaoPbmByOrc(int idOrc) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT A.* ");
            sql.append("   FROM RC_CLI_TRANSACAO_PBM A ");
            sql.append("        INNER JOIN RC_CLI_TRANSACAO_PBM_TELE_ORC B  ");
            sql.append(" \t           ON A.CD_CTR = B.CD_CTR ");
            sql.append(" WHERE A.TIPO_TRANSACAO = ? AND  A.STS_PEDIDO_TRANSACAO = ? AND A.STS_TRANSACAO = ? ");
            sql.append(" AND  B.CD_ORC = ?");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setString(1, TipoTransacao.CONFIRMACAO.name());
            preparedStatement.setString(2, StatusPedidoTransacao.PROCESSADO.name());
            preparedStatement.setString(3, StatusTransacao.CAPTURADA.name());
            preparedStatement.setInt(4, idOrc);
            resultSet = preparedStatement.executeQuery();

            // Only the first row is mapped. The query has no ORDER BY, so if several transactions
            // qualify for the same order, which one is returned is not fixed.
            if (resultSet.next()) {
                /* Mapeia a transação */
                TransacaoPbm transacao = new TransacaoPbm();
                transacao.setCdCtr(resultSet.getLong("CD_CTR"));
                transacao.setCdEmp(resultSet.getInt("CD_EMP"));
                transacao.setCdFilial(resultSet.getInt("CD_FILIAL"));
                transacao.setCdCli(resultSet.getInt("CD_CLI"));
                transacao.setVdOrigem(resultSet.getString("VD_ORIGEM"));
                transacao.setVdId(resultSet.getInt("VD_ID"));
                transacao.setVdValor(resultSet.getBigDecimal("VD_VALOR"));
                transacao.setDtCad(resultSet.getTimestamp("DT_CAD"));
                transacao.setDtUltSts(resultSet.getTimestamp("DT_ULT_STS"));
                transacao.setDtTransacao(resultSet.getTimestamp("DT_TRANSACAO"));
                transacao.setTipoTransacao(TipoTransacao.from(resultSet.getString("TIPO_TRANSACAO")));
                transacao.setStsPedidoTransacao(StatusPedidoTransacao.from(resultSet.getString("STS_PEDIDO_TRANSACAO")));
                transacao.setStsTransacao(StatusTransacao.from(resultSet.getString("STS_TRANSACAO")));
                transacao.setAutorizacao(resultSet.getString("AUTORIZACAO"));
                transacao.setTipoPbm(TipoPbm.fromCode(resultSet.getInt("TIPO_PBM")));
                transacao.setProjeto(resultSet.getString("PROJETO"));
                transacao.setParamsRetorno(resultSet.getString("PARAMS_RETORNO"));
                return transacao;
            }
            // No qualifying transaction yields null rather than an exception, so callers must test
            // for it.
            return null;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "consultar transação por pedido"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }

    /**
     * Returns the CD_NF and the NR_AUTORIZADOR, read as CHAVENOTA, of an electronic invoice issued
     * for the order. Returns null when none qualifies; with several, only the first row is used.
     */
    public TransacaoPbmNotaFiscal getChaveNotaFiscalPbm(int cdOrc) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT A.CD_NF, A.NR_AUTORIZADOR AS CHAVENOTA ");
            sql.append(" FROM   EST_NF_SAI_NFE A ");
            sql.append("        INNER JOIN EST_NF_SAI_PED_VD B ");
            sql.append("                ON A.CD_EMP = B.CD_EMP ");
            sql.append("                   AND A.CD_FILIAL = B.CD_FILIAL ");
            sql.append("                   AND A.CD_NF = B.CD_NF ");
            sql.append("        INNER JOIN TELE_ORC_EST_PED_VD C ");
            sql.append("                ON B.CD_EMP = C.CD_EMP ");
            sql.append("                   AND B.CD_FILIAL = C.CD_FILIAL ");
            sql.append("                   AND B.CD_PED = C.CD_PED ");
            sql.append("        INNER JOIN EST_NF_SAI_ARQ_DANFE D ");
            sql.append("                ON A.CD_EMP = D.CD_EMP ");
            sql.append("                   AND A.CD_FILIAL = D.CD_FILIAL ");
            sql.append("                   AND A.CD_NF = D.CD_NF ");
            // This join requires that the order is linked to a PBM transaction. Orders without a
            // row in RC_CLI_TRANSACAO_PBM_TELE_ORC never return a key here.
            sql.append("        INNER JOIN RC_CLI_TRANSACAO_PBM_TELE_ORC RCTPTO  ");
            sql.append(" \t           ON C.CD_ORC = RCTPTO.CD_ORC ");
            sql.append(" WHERE  RCTPTO.CD_ORC = ? ");
            // Only invoices with a non-empty protocol number and C_STAT_NFE equal to 100 qualify.
            // The inner join with EST_NF_SAI_ARQ_DANFE further requires a stored DANFE row.
            sql.append("        AND COALESCE(A.NR_PROTOCOLO, '') <> '' ");
            sql.append("        AND A.C_STAT_NFE = 100 ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setInt(1, cdOrc);
            resultSet = preparedStatement.executeQuery();

            if (resultSet.next()) {
                // The key comes from NR_AUTORIZADOR under the CHAVENOTA alias; renaming the alias
                // in the SQL would break this read.
                return new TransacaoPbmNotaFiscal(resultSet.getInt("CD_NF"), resultSet.getString("CHAVENOTA"));
            }
            return null;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "consultar chave de notas fiscal eletronica"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }
    
    /**
     * Lists invoice authorizations of PBM type 4 that belong to a televendas order, newest
     * emission date first, with no other filter. A cancelled invoice reports status 99 in place of
     * its stored status. The rows feed updateTransacaoTRN, which writes a status back to the same
     * table.
     */
    public List<TransacaoPendenteTRN> getPendenteConfirmacaoTRN() throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<TransacaoPendenteTRN> list = new ArrayList();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT  ");
            sql.append(" ENS.CD_EMP,  ");
            sql.append(" ENS.CD_FILIAL,  ");
            sql.append(" ENS.CD_NF,  ");
            sql.append(" ENS.VLR_NF,  ");
            sql.append(" ENS.NF_NF,  ");
            sql.append(" ENS.DT_EMI_NF,  ");
            sql.append(" ENS.HR_EMI_NF,  ");
            sql.append(" ENSNAP.NR_AUTR_PBM,  ");
            sql.append(" ENSNAP.NOME_OPERADOR,  ");
            sql.append(" ENSNAP.TP_PBM,  ");
            sql.append(" ENSNAP.OPERADORA_SELECAO,  ");
            // When the invoice has a row in EST_NF_SAI_NFE_CANCEL, the status is replaced with 99
            // in the result only; the stored STS_AUT_PBM is not changed.
            sql.append(" CASE WHEN CANCEL.NR_AUTORIZADOR is null then  ");
            sql.append(" ENSNAP.STS_AUT_PBM   ");
            sql.append(" else 99 \t  ");
            sql.append(" END AS STS_AUT_PBM,  ");
            sql.append(" VINC_PED.CD_ORC,  ");
            sql.append(" ENSNAP.DS_DESCRICAO        ");
            sql.append(" FROM  ");
            sql.append(" EST_NF_SAI ENS  ");
            sql.append(" INNER JOIN EST_NF_SAI_NFE_AUT_PBM ENSNAP ON  ");
            sql.append(" ENS.CD_EMP = ENSNAP.CD_EMP  ");
            sql.append(" AND ENS.CD_FILIAL = ENSNAP.CD_FILIAL  ");
            sql.append(" AND ENS.CD_NF = ENSNAP.CD_NF  ");
            sql.append(" INNER JOIN TELE_ORC_EST_PED_VD VINC_PED ON  ");
            sql.append(" ENS.CD_EMP = VINC_PED.CD_EMP  ");
            sql.append(" AND ENS.CD_FILIAL = VINC_PED.CD_FILIAL  ");
            sql.append(" AND ENS.CD_PED = VINC_PED.CD_PED  ");
            sql.append(" INNER JOIN TELE_ORC ORC ON  ");
            sql.append(" VINC_PED.CD_EMP = ORC.CD_EMP  ");
            sql.append(" AND VINC_PED.CD_FILIAL = ORC.CD_FILIAL  ");
            sql.append(" AND VINC_PED.CD_ORC  = ORC.CD_ORC  ");
            sql.append(" LEFT JOIN EST_NF_SAI_NFE_CANCEL CANCEL ON  ");
            sql.append(" ENSNAP.CD_EMP = CANCEL.CD_EMP  ");
            sql.append(" AND ENSNAP.CD_FILIAL = CANCEL.CD_FILIAL  ");
            sql.append(" AND ENSNAP.CD_NF = CANCEL.CD_NF  ");
            // The PBM type is the literal 4 in the SQL, so no statement parameters are bound. The
            // descending order puts the most recently issued invoices first.
            sql.append(" WHERE ENSNAP.TP_PBM = 4 ORDER BY ENS.DT_EMI_NF desc   ");
           
            preparedStatement = conn.prepareStatement(sql.toString());
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                TransacaoPendenteTRN transacaoPendenteTRN = new TransacaoPendenteTRN();
                transacaoPendenteTRN.setCdFilial(resultSet.getInt("CD_FILIAL"));
                transacaoPendenteTRN.setNroCupom(resultSet.getInt("NF_NF"));
                transacaoPendenteTRN.setDtCupom(resultSet.getDate("DT_EMI_NF"));
                transacaoPendenteTRN.setHrCupom(resultSet.getString("HR_EMI_NF"));
                transacaoPendenteTRN.setStsPbm(resultSet.getInt("STS_AUT_PBM"));
                transacaoPendenteTRN.setOperadoraSelecao(resultSet.getString("OPERADORA_SELECAO"));
                transacaoPendenteTRN.setNomeOperador(resultSet.getString("NOME_OPERADOR"));
                transacaoPendenteTRN.setNroAutorizacao(resultSet.getString("NR_AUTR_PBM"));
                transacaoPendenteTRN.setTpPbm(resultSet.getInt("TP_PBM"));
                transacaoPendenteTRN.setCdNf(resultSet.getInt("CD_NF"));
                transacaoPendenteTRN.setDsDescricao(resultSet.getString("DS_DESCRICAO"));
                transacaoPendenteTRN.setCdOrc(resultSet.getInt("CD_ORC"));
                
                list.add(transacaoPendenteTRN);
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "valida emissão de notas"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
        return list;
    }
    
    /**
     * Writes the status held in the TransacaoPendenteTRN to the invoice authorization row matched
     * by company, filial and CD_NF. It also prints the bound values, the SQL and the affected-row
     * count to standard output.
     */
    public void updateTransacaoTRN(TransacaoPendenteTRN transacaoPendenteTRN) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            
            System.out.println("---Atualizando Pendencia---");

            sql.append(" UPDATE EST_NF_SAI_NFE_AUT_PBM ");
            sql.append(" SET STS_AUT_PBM = ? ");
            sql.append(" WHERE CD_EMP = ? AND ");
            sql.append(" CD_FILIAL = ? AND ");
            sql.append(" CD_NF = ? ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setInt(1, transacaoPendenteTRN.getStsPbm());
            // The company parameter is the constant 1, not a value from the argument, so only rows
            // of company 1 can be updated, whatever company the pending item came from.
            preparedStatement.setInt(2, 1);
            preparedStatement.setInt(3, transacaoPendenteTRN.getCdFilial());
            preparedStatement.setInt(4, transacaoPendenteTRN.getCdNf());
           
            System.out.println("STATUS: " + transacaoPendenteTRN.getStsPbm());
            System.out.println("EMP: " + 1);
            System.out.println("FILIAL: " + transacaoPendenteTRN.getCdFilial());
            System.out.println("CD_NF: "+ transacaoPendenteTRN.getCdNf());
            
            System.out.println("UPDATE: \n" + sql.toString());
            
            // The update runs inside this print call, so removing the println would also remove
            // the write. The printed count is 0 when no row matched.
            System.out.println("Execute Update: " + preparedStatement.executeUpdate());
            
            System.out.println("---Atualizou Pendencia---");
        } catch (SQLException e) {
            // The SQLException is printed before it is wrapped and rethrown. The finally block
            // prints its marker on both paths, success and failure.
            System.out.println("Exceção: " + e );
            throw new RetornoException(msg.replace("{acao}", "alterar erro da transação PBM"), e);
        } finally {
            System.out.println("---Finalizou---");
            super.fecharCursores(resultSet, preparedStatement);
        }
    }
    
    /**
     * Writes the status and the sent and returned data of one invoice authorization, keyed by
     * company, filial and CD_NF taken from the argument. No row matching leaves the table
     * unchanged without an error.
     */
    public void updateAutorizacaoPBM(TransacaoAutorizacaoPBM autorizacaoPBM) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            
            sql.append(" UPDATE EST_NF_SAI_NFE_AUT_PBM ");
            sql.append(" SET    STS_AUT_PBM = ?, ");
            sql.append("        DADOS_ENVIO = ?, ");
            sql.append("        DADOS_RETORNO = ? ");
            sql.append(" WHERE  CD_EMP = ? ");
            sql.append("        AND CD_FILIAL = ? ");
            sql.append("        AND CD_NF = ? ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setInt(1, autorizacaoPBM.getStsAutPbm());
            preparedStatement.setString(2, autorizacaoPBM.getDadosEnvio());
            preparedStatement.setString(3, autorizacaoPBM.getDadosRetorno());
            preparedStatement.setInt(4, autorizacaoPBM.getCdEmp());
            preparedStatement.setInt(5, autorizacaoPBM.getCdFilial());
            preparedStatement.setInt(6, autorizacaoPBM.getCdNf());

            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            System.out.println("Exceção: " + e );
            throw new RetornoException(msg.replace("{acao}", "alterar erro da autorização PBM"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
    }
    
    /**
     * Lists invoice authorizations of PBM type 6 whose status is neither 2 nor 3, together with
     * the filial's CGC and the credential URL needed to query them. Each row pairs an invoice with
     * its order through TELE_ORC_EST_PED_VD.
     */
    public List<ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCard() throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<ConsultaAutorizacaoFuncionalCard> list = new ArrayList();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT ENS.CD_FILIAL, PRFILIAL.CGC, PC.URL, ENSNAP.NR_AUTR_PBM, ENS.NF_NF, ENS.CD_NF, TEORC.DT_AUT_PBM, ENSNAP.STS_AUT_PBM ");
            sql.append("FROM ");
            sql.append("EST_NF_SAI ENS ");
            sql.append("INNER JOIN EST_NF_SAI_NFE_AUT_PBM ENSNAP ON ");
            sql.append("ENS.CD_EMP = ENSNAP.CD_EMP AND ");
            sql.append("ENS.CD_FILIAL = ENSNAP.CD_FILIAL AND ");
            sql.append("ENS.CD_NF = ENSNAP.CD_NF ");
            // The order link matches only filial and CD_PED, without company, so the pairing
            // assumes that order numbers do not repeat across companies within a filial.
            sql.append("INNER join TELE_ORC_EST_PED_VD TORCPED ON ");
            sql.append("TORCPED.CD_FILIAL = ENS.CD_FILIAL AND ");
            sql.append("TORCPED.CD_PED = ENS.CD_PED ");
            sql.append("inner join TELE_ORC TEORC on ");
            sql.append("TEORC.CD_FILIAL = TORCPED.CD_FILIAL AND ");
            sql.append("TEORC.CD_ORC = TORCPED.CD_ORC ");
            sql.append("inner join PRC_FILIAL PRFILIAL on ");
            sql.append("PRFILIAL.CD_FILIAL = ENS.CD_FILIAL ");
            // The credential is matched by filial only. A filial with several PBM_CREDENCIAL rows
            // produces one result row per credential for the same invoice, each with its own URL.
            sql.append("inner join pbm_credencial PC on ");
            sql.append("PC.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("WHERE ");
            sql.append("ENSNAP.TP_PBM = 6 ");
            // Statuses 2 and 3 are both excluded; the ComErro variant below returns exactly the
            // status 3 rows.
            sql.append("AND ENSNAP.STS_AUT_PBM <> 2 ");
            sql.append("AND ENSNAP.STS_AUT_PBM <> 3;");

            preparedStatement = conn.prepareStatement(sql.toString());
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                ConsultaAutorizacaoFuncionalCard consultaAutorizacaoFuncionalCard = new ConsultaAutorizacaoFuncionalCard();
                consultaAutorizacaoFuncionalCard.setCdFilial(resultSet.getInt("CD_FILIAL"));
                consultaAutorizacaoFuncionalCard.setStoreCode(resultSet.getString("CGC"));
                consultaAutorizacaoFuncionalCard.setUrl(resultSet.getString("URL"));
                consultaAutorizacaoFuncionalCard.setAuthorizationID(resultSet.getString("NR_AUTR_PBM"));
                consultaAutorizacaoFuncionalCard.setNfNf(resultSet.getInt("NF_NF"));
                consultaAutorizacaoFuncionalCard.setCdNf(resultSet.getInt("CD_NF"));
                // getDate returns a java.sql.Date, so any time of day stored in DT_AUT_PBM is
                // dropped from createdAt.
                consultaAutorizacaoFuncionalCard.setCreatedAt(resultSet.getDate("DT_AUT_PBM"));
                consultaAutorizacaoFuncionalCard.setStsAutPbm(resultSet.getInt("STS_AUT_PBM"));
                
                list.add(consultaAutorizacaoFuncionalCard);
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "validar emissão de notas"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
        return list;
    }
 
    /**
     * Same joins and mapping as getConsultaAutorizacaoFuncionalCard, but limited to authorizations
     * of PBM type 6 with status 3.
     */
    public List<ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCardComErro() throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<ConsultaAutorizacaoFuncionalCard> list = new ArrayList();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT ENS.CD_FILIAL, PRFILIAL.CGC, PC.URL, ENSNAP.NR_AUTR_PBM, ENS.NF_NF, ENS.CD_NF, TEORC.DT_AUT_PBM, ENSNAP.STS_AUT_PBM ");
            sql.append("FROM ");
            sql.append("EST_NF_SAI ENS ");
            sql.append("INNER JOIN EST_NF_SAI_NFE_AUT_PBM ENSNAP ON ");
            sql.append("ENS.CD_EMP = ENSNAP.CD_EMP AND ");
            sql.append("ENS.CD_FILIAL = ENSNAP.CD_FILIAL AND ");
            sql.append("ENS.CD_NF = ENSNAP.CD_NF ");
            sql.append("INNER join TELE_ORC_EST_PED_VD TORCPED ON ");
            sql.append("TORCPED.CD_FILIAL = ENS.CD_FILIAL AND ");
            sql.append("TORCPED.CD_PED = ENS.CD_PED ");
            sql.append("inner join TELE_ORC TEORC on ");
            sql.append("TEORC.CD_FILIAL = TORCPED.CD_FILIAL AND ");
            sql.append("TEORC.CD_ORC = TORCPED.CD_ORC ");
            sql.append("inner join PRC_FILIAL PRFILIAL on ");
            sql.append("PRFILIAL.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("inner join pbm_credencial PC on ");
            sql.append("PC.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("WHERE ");
            sql.append("ENSNAP.TP_PBM = 6 ");
            // Only status 3 qualifies, so these rows never overlap with
            // getConsultaAutorizacaoFuncionalCard, which excludes status 3.
            sql.append("AND ENSNAP.STS_AUT_PBM = 3;");

            preparedStatement = conn.prepareStatement(sql.toString());
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                ConsultaAutorizacaoFuncionalCard consultaAutorizacaoFuncionalCard = new ConsultaAutorizacaoFuncionalCard();
                consultaAutorizacaoFuncionalCard.setCdFilial(resultSet.getInt("CD_FILIAL"));
                consultaAutorizacaoFuncionalCard.setStoreCode(resultSet.getString("CGC"));
                consultaAutorizacaoFuncionalCard.setUrl(resultSet.getString("URL"));
                consultaAutorizacaoFuncionalCard.setAuthorizationID(resultSet.getString("NR_AUTR_PBM"));
                consultaAutorizacaoFuncionalCard.setNfNf(resultSet.getInt("NF_NF"));
                consultaAutorizacaoFuncionalCard.setCdNf(resultSet.getInt("CD_NF"));
                consultaAutorizacaoFuncionalCard.setCreatedAt(resultSet.getDate("DT_AUT_PBM"));
                consultaAutorizacaoFuncionalCard.setStsAutPbm(resultSet.getInt("STS_AUT_PBM"));
                
                list.add(consultaAutorizacaoFuncionalCard);
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "validar emissao de notas com transacao com erro"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
        return list;
    }

    /**
     * Lists PBM type 6 authorizations with any status except 2, and also maps the operator name
     * and the invoice's creation timestamp.
     */
    public List<ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCardPendente() throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<ConsultaAutorizacaoFuncionalCard> list = new ArrayList();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT ENS.CD_FILIAL, PRFILIAL.CGC, PC.URL, ENSNAP.NR_AUTR_PBM, ENS.NF_NF, ENS.CD_NF, TEORC.DT_AUT_PBM, ENSNAP.STS_AUT_PBM, ENSNAP.NOME_OPERADOR, ENS.DT_HR_CAD ");
            sql.append("FROM ");
            sql.append("EST_NF_SAI ENS ");
            sql.append("INNER JOIN EST_NF_SAI_NFE_AUT_PBM ENSNAP ON ");
            sql.append("ENS.CD_EMP = ENSNAP.CD_EMP AND ");
            sql.append("ENS.CD_FILIAL = ENSNAP.CD_FILIAL AND ");
            sql.append("ENS.CD_NF = ENSNAP.CD_NF ");
            sql.append("INNER join TELE_ORC_EST_PED_VD TORCPED ON ");
            sql.append("TORCPED.CD_FILIAL = ENS.CD_FILIAL AND ");
            sql.append("TORCPED.CD_PED = ENS.CD_PED ");
            sql.append("inner join TELE_ORC TEORC on ");
            sql.append("TEORC.CD_FILIAL = TORCPED.CD_FILIAL AND ");
            sql.append("TEORC.CD_ORC = TORCPED.CD_ORC ");
            sql.append("inner join PRC_FILIAL PRFILIAL on ");
            sql.append("PRFILIAL.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("inner join pbm_credencial PC on ");
            sql.append("PC.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("WHERE ");
            sql.append("ENSNAP.TP_PBM = 6 ");
            // Only status 2 is excluded, so status 3 rows appear both here and in
            // getConsultaAutorizacaoFuncionalCardComErro.
            sql.append("AND ENSNAP.STS_AUT_PBM <> 2;");

            preparedStatement = conn.prepareStatement(sql.toString());
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                ConsultaAutorizacaoFuncionalCard consultaAutorizacaoFuncionalCard = new ConsultaAutorizacaoFuncionalCard();
                consultaAutorizacaoFuncionalCard.setCdFilial(resultSet.getInt("CD_FILIAL"));
                consultaAutorizacaoFuncionalCard.setStoreCode(resultSet.getString("CGC"));
                consultaAutorizacaoFuncionalCard.setUrl(resultSet.getString("URL"));
                consultaAutorizacaoFuncionalCard.setAuthorizationID(resultSet.getString("NR_AUTR_PBM"));
                consultaAutorizacaoFuncionalCard.setNfNf(resultSet.getInt("NF_NF"));
                consultaAutorizacaoFuncionalCard.setCdNf(resultSet.getInt("CD_NF"));
                consultaAutorizacaoFuncionalCard.setCreatedAt(resultSet.getDate("DT_AUT_PBM"));
                consultaAutorizacaoFuncionalCard.setStsAutPbm(resultSet.getInt("STS_AUT_PBM"));
                consultaAutorizacaoFuncionalCard.setNomeOperador(resultSet.getString("NOME_OPERADOR"));
                // getTimestamp keeps the time of DT_HR_CAD, unlike the getDate read of DT_AUT_PBM
                // above.
                consultaAutorizacaoFuncionalCard.setDtNf(resultSet.getTimestamp("DT_HR_CAD"));
                
                list.add(consultaAutorizacaoFuncionalCard);
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "consultar transacoes pendentes"), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
        return list;
    }

    /**
     * Lists invoices of the given PBM type whose authorization is AGUARDANDO_PROCESSAMENTO and
     * that have no RC_CLI_TRANSACAO_PBM row. Each result carries what is needed to finalize the
     * authorization: filial CGC, card, project, order, series and the NR_AUTORIZADOR of
     * EST_NF_SAI_NFE. A null tipoPbm fails on getCodigo with a NullPointerException, which is not
     * wrapped.
     */
    public List<AutorizacaoPbmNotaFiscal> getAutorizacaoPbmNotaFiscal(TipoPbm tipoPbm) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<AutorizacaoPbmNotaFiscal> list = new ArrayList();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

        
            sql.append("SELECT ENS.CD_FILIAL, ");
            sql.append("       ENS.CD_EMP, ");
            sql.append("       PRFILIAL.CGC, ");
            sql.append("       PC.URL, ");
            sql.append("       ENSNAP.NR_AUTR_PBM, ");
            sql.append("       ENS.NF_NF, ");
            sql.append("       ENS.CD_NF, ");
            sql.append("       ENS.DT_HR_CAD, ");
            sql.append("       TEORC.DT_AUT_PBM, ");
            sql.append("       TEORC.DTHR_PEDIDO, ");
            sql.append("       TEORC.NR_CARTAO_PBM, ");
            sql.append("       TEORC.PROJETO_PBM, ");
            sql.append("       TEORC.CD_ORC, ");
            sql.append("       ENSNAP.STS_AUT_PBM, ");
            sql.append("       ENS.NF_NF, ");
            sql.append("       ENS.CD_NF_SERIE, ");
            sql.append("       ENSNE.NR_AUTORIZADOR, ");
            sql.append("       GU.NM_USU ");
            sql.append("FROM   EST_NF_SAI ENS ");
            sql.append("       INNER JOIN EST_NF_SAI_NFE_AUT_PBM ENSNAP ");
            sql.append("               ON ENS.CD_EMP = ENSNAP.CD_EMP ");
            sql.append("              AND ENS.CD_FILIAL = ENSNAP.CD_FILIAL ");
            sql.append("              AND ENS.CD_NF = ENSNAP.CD_NF ");
            sql.append("       INNER JOIN TELE_ORC_EST_PED_VD TORCPED ");
            sql.append("               ON TORCPED.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("              AND TORCPED.CD_PED = ENS.CD_PED ");
            sql.append("       INNER JOIN TELE_ORC TEORC ");
            sql.append("               ON TEORC.CD_FILIAL = TORCPED.CD_FILIAL ");
            sql.append("              AND TEORC.CD_ORC = TORCPED.CD_ORC ");
            sql.append("       INNER JOIN PRC_FILIAL PRFILIAL ");
            sql.append("               ON PRFILIAL.CD_FILIAL = ENS.CD_FILIAL ");
            // Here the credential must also match the authorization's PBM type, so each invoice is
            // paired only with credentials of that type.
            sql.append("       INNER JOIN PBM_CREDENCIAL PC ");
            sql.append("               ON PC.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("              AND PC.CD_TP_PBM = ENSNAP.TP_PBM ");
            // Inner joins with GLB_USU and EST_NF_SAI_NFE drop invoices whose order has no user
            // row, or that have no NF-e row.
            sql.append("       INNER JOIN GLB_USU GU ");
            sql.append("               ON TEORC.CD_USU = GU.CD_USU ");
            sql.append("       INNER JOIN EST_NF_SAI_NFE ENSNE ");
            sql.append("               ON ENSNE.CD_FILIAL = ENSNAP.CD_FILIAL ");
            sql.append("              AND ENSNE.CD_NF = ENSNAP.CD_NF ");
            // The zero-stripping LEFT JOIN and the IS NULL checks below keep only authorizations
            // with no transaction row for the same company, filial, PBM type and authorization
            // number, so orders already handled through addTransacao are left out.
            sql.append("        LEFT JOIN RC_CLI_TRANSACAO_PBM ");
            sql.append("               ON LTRIM(REPLACE(ENSNAP.NR_AUTR_PBM, '0', ' ')) = LTRIM(REPLACE(RC_CLI_TRANSACAO_PBM.AUTORIZACAO, '0', ' ')) ");
            sql.append("              AND ENSNAP.CD_EMP = RC_CLI_TRANSACAO_PBM.CD_EMP ");
            sql.append("              AND ENSNAP.CD_FILIAL = RC_CLI_TRANSACAO_PBM.CD_FILIAL ");
            sql.append("              AND ENSNAP.TP_PBM = RC_CLI_TRANSACAO_PBM.TIPO_PBM ");
            sql.append("WHERE  ENSNAP.TP_PBM = ? ");
            sql.append("   AND ENSNAP.STS_AUT_PBM = ? ");
            sql.append("   AND RC_CLI_TRANSACAO_PBM.AUTORIZACAO IS NULL ");
            sql.append("   AND RC_CLI_TRANSACAO_PBM.CD_EMP IS NULL ");
            sql.append("   AND RC_CLI_TRANSACAO_PBM.CD_FILIAL IS NULL ");
            sql.append("   AND RC_CLI_TRANSACAO_PBM.TIPO_PBM IS NULL; ");
            
            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setInt(1, tipoPbm.getCodigo());
            // Status is bound as parameter 2 from the enum's code; the ComErro variant binds
            // FALHA_PROCESSAMENTO in the same position.
            preparedStatement.setInt(2, EStatusAutorizacaoPbm.AGUARDANDO_PROCESSAMENTO.getCodigo());
            
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                AutorizacaoPbmNotaFiscal autorizacaoPbmNfs = new AutorizacaoPbmNotaFiscal();
                autorizacaoPbmNfs.setNumAutorizacao(resultSet.getString("NR_AUTR_PBM"));
                autorizacaoPbmNfs.setStsAutorizacao(resultSet.getInt("STS_AUT_PBM"));
                autorizacaoPbmNfs.setDtAutorizacao(resultSet.getDate("DT_AUT_PBM")); 
                autorizacaoPbmNfs.setCnpjFilial(resultSet.getString("CGC"));
                autorizacaoPbmNfs.setCdFilial(resultSet.getInt("CD_FILIAL"));
                autorizacaoPbmNfs.setCdEmp(resultSet.getInt("CD_EMP"));
                autorizacaoPbmNfs.setCdNf(resultSet.getInt("CD_NF"));
                // DT_HR_CAD and DTHR_PEDIDO are read with getDate, so only their dates reach dtNf
                // and dtPedido.
                autorizacaoPbmNfs.setDtNf(resultSet.getDate("DT_HR_CAD"));
                // NF_NF is read twice: as an int for nfNf and as a String for numNota, so the same
                // number is available in both forms.
                autorizacaoPbmNfs.setNfNf(resultSet.getInt("NF_NF"));
                autorizacaoPbmNfs.setDtPedido(resultSet.getDate("DTHR_PEDIDO"));
                autorizacaoPbmNfs.setNomeOperador(resultSet.getString("NM_USU"));
                autorizacaoPbmNfs.setNumCartaoPbm(resultSet.getString("NR_CARTAO_PBM"));
                autorizacaoPbmNfs.setCdConvenio(resultSet.getString("PROJETO_PBM"));
                autorizacaoPbmNfs.setCdPedido(resultSet.getInt("CD_ORC"));
                autorizacaoPbmNfs.setNumNota(resultSet.getString("NF_NF"));
                autorizacaoPbmNfs.setNumSerieNota(resultSet.getString("CD_NF_SERIE"));
                autorizacaoPbmNfs.setNumChaveNFe(resultSet.getString("NR_AUTORIZADOR"));
                
                list.add(autorizacaoPbmNfs);
            }
        } catch (SQLException e) {
            // The PBM type code is put into the action text before the text goes into msg, so the
            // wrapped error names the type that failed.
            String acao = "carregar autorizações pbm de notas fiscais já emitidas com tipoPbm igual a {tipoPbm}"
                    .replace("{tipoPbm}", String.valueOf(tipoPbm.getCodigo()));
            throw new RetornoException(msg.replace("{acao}", acao), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
        return list;
    }

    /**
     * Lists invoices of the given PBM type whose authorization is FALHA_PROCESSAMENTO, with no
     * RC_CLI_TRANSACAO_PBM row, and whose order authorization is less than seven days old. The
     * joins and mapping are the same as in getAutorizacaoPbmNotaFiscal.
     */
    public List<AutorizacaoPbmNotaFiscal> getAutorizacaoPbmNotaFiscalComErro(TipoPbm tipoPbm) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        List<AutorizacaoPbmNotaFiscal> list = new ArrayList();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT ENS.CD_FILIAL, ");
            sql.append("       ENS.CD_EMP, ");
            sql.append("       PRFILIAL.CGC, ");
            sql.append("       PC.URL, ");
            sql.append("       ENSNAP.NR_AUTR_PBM, ");
            sql.append("       ENS.NF_NF, ");
            sql.append("       ENS.CD_NF, ");
            sql.append("       ENS.DT_HR_CAD, ");
            sql.append("       TEORC.DT_AUT_PBM, ");
            sql.append("       TEORC.DTHR_PEDIDO, ");
            sql.append("       TEORC.NR_CARTAO_PBM, ");
            sql.append("       TEORC.PROJETO_PBM, ");
            sql.append("       TEORC.CD_ORC, ");
            sql.append("       ENSNAP.STS_AUT_PBM, ");
            sql.append("       ENS.NF_NF, ");
            sql.append("       ENS.CD_NF_SERIE, ");
            sql.append("       ENSNE.NR_AUTORIZADOR, ");
            sql.append("       GU.NM_USU ");
            sql.append("FROM   EST_NF_SAI ENS ");
            sql.append("       INNER JOIN EST_NF_SAI_NFE_AUT_PBM ENSNAP ");
            sql.append("              ON ENS.CD_EMP = ENSNAP.CD_EMP ");
            sql.append("              AND ENS.CD_FILIAL = ENSNAP.CD_FILIAL ");
            sql.append("              AND ENS.CD_NF = ENSNAP.CD_NF ");
            sql.append("       INNER JOIN TELE_ORC_EST_PED_VD TORCPED ");
            sql.append("              ON TORCPED.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("              AND TORCPED.CD_PED = ENS.CD_PED ");
            sql.append("       INNER JOIN TELE_ORC TEORC ");
            sql.append("              ON TEORC.CD_FILIAL = TORCPED.CD_FILIAL ");
            sql.append("              AND TEORC.CD_ORC = TORCPED.CD_ORC ");
            sql.append("       INNER JOIN PRC_FILIAL PRFILIAL ");
            sql.append("              ON PRFILIAL.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("       INNER JOIN PBM_CREDENCIAL PC ");
            sql.append("              ON PC.CD_FILIAL = ENS.CD_FILIAL ");
            sql.append("              AND PC.CD_TP_PBM = ENSNAP.TP_PBM ");
            sql.append("       INNER JOIN GLB_USU GU ");
            sql.append("              ON TEORC.CD_USU = GU.CD_USU ");
            sql.append("       INNER JOIN EST_NF_SAI_NFE ENSNE ");
            sql.append("              ON ENSNE.CD_FILIAL = ENSNAP.CD_FILIAL ");
            sql.append("              AND ENSNE.CD_NF = ENSNAP.CD_NF ");
            sql.append("       LEFT JOIN RC_CLI_TRANSACAO_PBM ");
            sql.append("              ON LTRIM(REPLACE(ENSNAP.NR_AUTR_PBM, '0', ' ')) = LTRIM(REPLACE(RC_CLI_TRANSACAO_PBM.AUTORIZACAO, '0', ' ')) ");
            sql.append("             AND ENSNAP.CD_EMP = RC_CLI_TRANSACAO_PBM.CD_EMP ");
            sql.append("             AND ENSNAP.CD_FILIAL = RC_CLI_TRANSACAO_PBM.CD_FILIAL ");
            sql.append("             AND ENSNAP.TP_PBM = RC_CLI_TRANSACAO_PBM.TIPO_PBM ");
            sql.append("WHERE  ENSNAP.TP_PBM = ? ");
            sql.append("       AND ENSNAP.STS_AUT_PBM = ? ");
            sql.append("       AND RC_CLI_TRANSACAO_PBM.AUTORIZACAO IS NULL ");
            sql.append("       AND RC_CLI_TRANSACAO_PBM.CD_EMP IS NULL ");
            sql.append("       AND RC_CLI_TRANSACAO_PBM.CD_FILIAL IS NULL ");
            sql.append("       AND RC_CLI_TRANSACAO_PBM.TIPO_PBM IS NULL ");
            // Retries stop seven days after DT_AUT_PBM. For example, an authorization recorded at
            // 10:00 on some day qualifies until 10:00 seven days later. A NULL DT_AUT_PBM makes
            // the comparison not true, so such rows never appear.
            sql.append("       AND (GETDATE() < DATEADD(DAY, 7, TEORC.DT_AUT_PBM)); ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setInt(1, tipoPbm.getCodigo());
            // Status is bound as FALHA_PROCESSAMENTO, so rows still waiting for processing are not
            // returned here.
            preparedStatement.setInt(2, EStatusAutorizacaoPbm.FALHA_PROCESSAMENTO.getCodigo());

            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                AutorizacaoPbmNotaFiscal autorizacaoPbmNfs = new AutorizacaoPbmNotaFiscal();
                autorizacaoPbmNfs.setNumAutorizacao(resultSet.getString("NR_AUTR_PBM"));
                autorizacaoPbmNfs.setStsAutorizacao(resultSet.getInt("STS_AUT_PBM"));
                autorizacaoPbmNfs.setDtAutorizacao(resultSet.getDate("DT_AUT_PBM")); 
                autorizacaoPbmNfs.setCnpjFilial(resultSet.getString("CGC"));
                autorizacaoPbmNfs.setCdFilial(resultSet.getInt("CD_FILIAL"));
                autorizacaoPbmNfs.setCdEmp(resultSet.getInt("CD_EMP"));
                autorizacaoPbmNfs.setCdNf(resultSet.getInt("CD_NF"));
                autorizacaoPbmNfs.setDtNf(resultSet.getDate("DT_HR_CAD"));
                autorizacaoPbmNfs.setNfNf(resultSet.getInt("NF_NF"));
                autorizacaoPbmNfs.setDtPedido(resultSet.getDate("DTHR_PEDIDO"));
                autorizacaoPbmNfs.setNomeOperador(resultSet.getString("NM_USU"));
                autorizacaoPbmNfs.setNumCartaoPbm(resultSet.getString("NR_CARTAO_PBM"));
                autorizacaoPbmNfs.setCdConvenio(resultSet.getString("PROJETO_PBM"));
                autorizacaoPbmNfs.setCdPedido(resultSet.getInt("CD_ORC"));
                autorizacaoPbmNfs.setNumNota(resultSet.getString("NF_NF"));
                autorizacaoPbmNfs.setNumSerieNota(resultSet.getString("CD_NF_SERIE"));
                autorizacaoPbmNfs.setNumChaveNFe(resultSet.getString("NR_AUTORIZADOR"));

                list.add(autorizacaoPbmNfs);
            }
        } catch (SQLException e) {
            // The replace call applies only to the second literal, which is where the {tipoPbm}
            // placeholder is, so the concatenated message still receives the type code.
            String acao = "carregar autorizações pbm que retornaram erro ao tentarem ser finalizadas, autorizações essas provenientes"
                            + " de notas fiscais já emitidas com tipoPbm igual a {tipoPbm}"
                                .replace("{tipoPbm}", String.valueOf(tipoPbm.getCodigo()));
            throw new RetornoException(msg.replace("{acao}", acao), e);
        } finally {
            super.fecharCursores(resultSet, preparedStatement);
        }
        return list;
    }
    
    /**
     * A date filter counts as given only when it is non-null and has some non-space character. For
     * example, null, an empty string or three spaces all return false and skip that bound.
     */
    private static boolean isFiltroStringPreenchido(String filtro) {
        return filtro != null && !filtro.trim().isEmpty();
    }
}
