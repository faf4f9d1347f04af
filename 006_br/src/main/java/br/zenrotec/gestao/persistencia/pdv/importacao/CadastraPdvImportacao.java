/*
 * Saves an imported PDV sale paid by convênio, together with its installments, into SQL Server
 * tables through the principal connection inherited from ObjetoDAO. incluirVendaConvenio is the
 * only public entry point: it assigns the next sale code via getNextVenda, inserts the PDV_VD row,
 * then hands the same sale code to one of two installment writers. incluirParcelaConvenio handles
 * a single installment and incluirParcelasConvenio batches several; both run a T-SQL script that
 * computes a new CD_CTR and links it to the sale in PDV_VD_RC_VD_CONV. Every SQLException is
 * rethrown as RetornoException with a message built from the msg template.
 */
package br.zenrotec.gestao.persistencia.pdv.importacao;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.pdv.importacao.PdvVd;
import br.zenrotec.orcamento.entidade.pdv.importacao.RcVdConv;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class CadastraPdvImportacao extends ObjetoDAO {
    /**
     * Mensagem padrão.
     */
    String msg = "Não foi possível {acao}";

    /**
     * Construtor da classe.
     *
     * @param conexao - Contém a conexão com o banco de dados.
     * @throws RetornoException
     */
    public CadastraPdvImportacao(IConexao conexao)
            throws RetornoException {
        // ObjetoDAO keeps this connection wrapper as this.conexao, which every method here uses to
        // reach the principal connection.
        super(conexao);
    }

    /**
     * Método para incluir uma venda de convênio.
     *
     * @param vd                Informar o PDV Venda.
     * @param rcVendConvenio    Informar as parcelas da venda de convênio.
     * @return  Retorna verdadeiro se a venda de convênio foi incluída com sucesso.
     * @throws RetornoException
     */
    public boolean incluirVendaConvenio (PdvVd vd, List<RcVdConv> rcVendConvenio)
            throws RetornoException{
        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            cn = this.conexao.getConexaoPrincipal();

            // Checked before any SQL runs, so an empty list leaves the database untouched; the
            // later get(0) depends on this guard. A null list fails here with a
            // NullPointerException, which the SQLException handler does not catch.
            if(rcVendConvenio.isEmpty()) {
                throw new RetornoException("Lista parcelas de convênio não informado.");
            }

            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO PDV_VD ");
            sql.append("            (CD_EMP, CD_FILIAL, CD_CX, CD_VD, CD_CLI, CD_ADM_CARTAO, VLR_VD, VLR_LIQ_VD, ");
            sql.append("             VLR_TOT_PROD, VLR_DESC, VLR_DESC_ITENS, VLR_DINH, VLR_CHQS, VLR_CARTAO, ");
            sql.append("             VLR_TICKETS, VLR_DUP, VLR_CONV, NR_ECF, DT_VD, HR_VD, ST_VD, CD_USU, CD_LANC_CHQ, ");
            sql.append("             NR_ORC, VS_PDV, NSU_CONV_EXT, VL_CHQS_A_VISTA, VL_CHQS_A_PRZ, ORIG_ORC, ");
            sql.append("             NR_AUTORIZACAO, DT_VD_ADM, NR_CARTAO_MARKA, TIPO, COD_BANDEIRA, COD_REDE, ");
            sql.append("             COD_MODALIDADE, NR_ECF_ADM, CD_CX_ADM, VLR_SAQUE_CARTAO, VD_TROCA_FIDEL, ");
            sql.append("             CD_USU_OPE, NR_PED_TELEVD, VS_CONSOLIDADOR, CD_USU_CANCEL, CGC_CPF, END_CLI, ");
            sql.append("             RESP_IMP_DADOS_CONSUMIDOR, STS_ORC_PEND_TELEVD, NM_COMPRADOR, QT_PARC_CONV, ");
            sql.append("             ST_CANC_PAF, VLR_NCC, PERC_REC_CONV, TP_PERC_REC_CONV, DADOS_ADICIONAIS, ");
            sql.append("             CD_MOV, VLR_RECARGA_CEL, NR_CEL_RECARGA, NR_OPER_CEL) ");
            sql.append("VALUES      (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
            sql.append("             ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
            sql.append("             ?, ?) ");
            // Positional parameters below follow the column order of this INSERT exactly; adding
            // or moving a column means renumbering every following setter.
            ps = cn.prepareStatement(sql.toString());

            // The code must be assigned before parameter 4 is bound, and it is written back into
            // vd so the caller and the installment inserts see the same CD_VD.
            vd.setCdVd(this.getNextVenda(vd.getCdEmp(), vd.getCdFilial()));

            ps.setInt(1, vd.getCdEmp());
            ps.setInt(2, vd.getCdFilial());
            ps.setInt(3, vd.getCdCx());
            ps.setInt(4, vd.getCdVd());
            ps.setInt(5, vd.getCdCli());
            ps.setInt(6, vd.getCdAdmCartao());
            // Monetary columns are bound as float, so values reach the database with float
            // precision.
            ps.setFloat(7, vd.getVlrVd());
            ps.setFloat(8, vd.getVlrLiqVd());
            ps.setFloat(9, vd.getVlrTotProd());
            ps.setFloat(10, vd.getVlrDesc());
            ps.setFloat(11, vd.getVlrDescItens());
            ps.setFloat(12, vd.getVlrDinh());
            ps.setFloat(13, vd.getVlrChqs());
            ps.setFloat(14, vd.getVlrCartao());
            ps.setFloat(15, vd.getVlrTickets());
            ps.setFloat(16, vd.getVlrDup());
            ps.setFloat(17, vd.getVlrConv());
            ps.setInt(18, vd.getNrEcf());
            // Parameters 19 and 20 are both converted with toSqlDate; whatever part of HR_VD
            // toSqlDate keeps is what gets stored.
            ps.setDate(19, this.toSqlDate(vd.getDtVd()));
            ps.setDate(20, this.toSqlDate(vd.getHrVd()));
            ps.setInt(21, vd.getStVd());
            ps.setInt(22, vd.getCdUsu());
            ps.setInt(23, vd.getCdLancChq());
            ps.setInt(24, vd.getNrOrc());
            ps.setInt(25, vd.getVsPdv());
            ps.setInt(26, vd.getNsuConvExt());
            ps.setFloat(27, vd.getVlChqsAVista());
            ps.setFloat(28, vd.getVlChqsAPrz());
            ps.setFloat(29, vd.getOrigOrc());
            ps.setString(30, vd.getNrAutorizacao());
            ps.setInt(31, vd.getDtVdAdm());
            ps.setString(32, vd.getNrCartaoMarka());
            ps.setInt(33, vd.getTipo());
            ps.setInt(34, vd.getCodBandeira());
            ps.setInt(35, vd.getCodRede());
            ps.setString(36, vd.getCodModalidade());
            ps.setInt(37, vd.getNrEcfAdm());
            ps.setInt(38, vd.getCdCxAdm());
            ps.setFloat(39, vd.getVlrSaqueCartao());
            ps.setInt(40, vd.getVdTrocaFidel());
            ps.setInt(41, vd.getCdUsuOpe());
            ps.setInt(42, vd.getNrPedTelevd());
            ps.setString(43, vd.getVsConsolidador());
            ps.setInt(44, vd.getCdUsuCancel());
            ps.setString(45, vd.getCgcCpf());
            ps.setString(46, vd.getEndCli());
            ps.setInt(47, vd.getRespImpDadosConsumidor());
            ps.setInt(48, vd.getStsOrcPendTelevd());
            ps.setString(49, vd.getNmComprador());
            ps.setInt(50, vd.getQtParcConv());
            ps.setInt(51, vd.getStCancPaf());
            ps.setFloat(52, vd.getVlrNcc());
            ps.setFloat(53, vd.getPercRecConv());
            ps.setFloat(54, vd.getTpPercRecConv());
            ps.setString(55, vd.getDadosAdicionais());
            ps.setInt(56, vd.getCdMov());
            ps.setFloat(57, vd.getVlrRecargaCel());
            ps.setString(58, vd.getNrCelRecarga());
            ps.setString(59, vd.getNrOperCel());

            // The sale row must exist first because the link rows written next reference its
            // CD_VD.
            ps.execute();

            // Size 1 goes through the single-statement path and anything larger through the batch
            // path; empty was already rejected above.
            if(rcVendConvenio.size() > 1) {
                this.incluirParcelasConvenio(vd.getCdVd(), rcVendConvenio);
            } else {
                this.incluirParcelaConvenio(vd.getCdVd(), rcVendConvenio.get(0));
            }


            // The method never returns false; any failure surfaces as RetornoException instead.
            return true;
        } catch (SQLException e) {
            throw new RetornoException(this.msg.replace("{acao}", "cadastrar venda convênio"), e);
        } finally {
            // Only the statement and result set are released here; the connection belongs to the
            // conexao wrapper and stays open.
            fecharCursores(rs, ps);
        }
    }

    /**
     * Obtém o próximo código de venda da empresa e filial.
     *
     * @param cdEmp
     * @param cdFilial
     * @return
     * @throws RetornoException
     */
    private int getNextVenda(int cdEmp, int cdFilial)
            throws RetornoException {
        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            cn = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            // Next code is the highest CD_VD for this company and branch plus one; with existing
            // codes 3 and 7 the result is 8, and with no rows ISNULL turns the null MAX into 0,
            // giving 1.
            sql.append("SELECT (ISNULL(MAX(CD_VD),0) + 1) AS PROX FROM PDV_VD ");
            sql.append("WHERE CD_EMP=? AND CD_FILIAL=?");
            ps = cn.prepareStatement(sql.toString());
            ps.setInt(1,cdEmp);
            ps.setInt(2,cdFilial);
            rs = ps.executeQuery();

            // An aggregate query returns a row even when the table has no matches, so the 0
            // fallback only applies if the driver reports no row.
            return rs.next() ? rs.getInt("PROX") : 0;
        }catch (SQLException e) {
            throw new RetornoException(this.msg.replace("{acao}", "obter próximo código venda sql"), e);
        } finally {
            this.fecharCursores(rs, ps);
        }
    }

    /** Metodo para incluir parcela convenio

     *
     * @param rcVdConv Parcelas do convênio
     * @throws RetornoException
     */
    private void incluirParcelaConvenio(int cdVd, RcVdConv rcVdConv) throws RetornoException {
        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            cn = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            // The whole string is one T-SQL script: the variable declared here carries the new
            // contract code from the RC_VD_CONV insert to the link insert in the same execution.
            sql.append("DECLARE @CD_CTR INT; ");
            // Like getNextVenda, CD_CTR is MAX plus one, but scoped to the company only, not to
            // the branch; with a highest CD_CTR of 40 the new installment gets 41.
            sql.append("SET @CD_CTR = (SELECT ISNULL(MAX(CD_CTR),0) + 1 FROM RC_VD_CONV WHERE CD_EMP=? ); ");
            sql.append("INSERT INTO RC_VD_CONV ");
            sql.append("            (CD_EMP, CD_CTR, CD_FILIAL, CD_CX, NR_ECF, CD_CLI, DT_VD, DT_FECHA, ");
            sql.append("             VLR_CONV, ST_FECHVD_CONV, CD_USU, DT_CAD, DT_ATUAL, TP_LANC, ");
            sql.append("             NR_AUTORIZACAO, PARC, CD_CONV, FLAG_CONV_AFASTADO) ");
            // CD_CTR is filled from @CD_CTR rather than a placeholder, so this VALUES list has one
            // placeholder fewer than its column list.
            sql.append("VALUES      (?, @CD_CTR, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
            sql.append("             ?, ?, ?, ?, ?, ?, ? ) ;");

            //Inclui o vínculo entre a venda e o convênio.
            sql.append("INSERT INTO PDV_VD_RC_VD_CONV ");
            // The link row ties the sale code (CD_VD) to the contract code just generated, reusing
            // @CD_CTR so both inserts agree.
            sql.append("            (CD_EMP, CD_FILIAL, CD_VD, CD_CTR) ");
            sql.append("VALUES      (?, ?, ?, @CD_CTR); ");
            ps = cn.prepareStatement(sql.toString());

            // Placeholder 1 belongs to the SET subquery and placeholder 2 to the inserted CD_EMP,
            // which is why the company code is bound twice.
            ps.setInt(1, rcVdConv.getCdEmp());
            ps.setInt(2, rcVdConv.getCdEmp());
            ps.setInt(3, rcVdConv.getCdFilial());
            ps.setInt(4, rcVdConv.getCdCx());
            ps.setInt(5, rcVdConv.getNrEcf());
            ps.setInt(6, rcVdConv.getCdCli());
            ps.setTimestamp(7, this.toTimestamp(rcVdConv.getDtVd()));
            ps.setTimestamp(8, this.toTimestamp(rcVdConv.getDtFecha()));
            ps.setFloat(9, rcVdConv.getVlrConv());
            ps.setInt(10, rcVdConv.getStFechvdConv());
            ps.setInt(11, rcVdConv.getCdUsu());
            ps.setTimestamp(12, this.toTimestamp(rcVdConv.getDtCad()));
            ps.setTimestamp(13, this.toTimestamp(rcVdConv.getDtAtual()));
            ps.setInt(14, rcVdConv.getTpLanc());
            ps.setString(15, rcVdConv.getNrAutorizacao());
            ps.setInt(16, rcVdConv.getParc());
            ps.setInt(17, rcVdConv.getCdConv());
            ps.setInt(18, rcVdConv.getFlagConvAfastado());

            // Placeholders 19 to 21 belong to the link insert; company and branch come from the
            // installment, while the sale code comes from the caller.
            ps.setInt(19, rcVdConv.getCdEmp());
            ps.setInt(20, rcVdConv.getCdFilial());
            ps.setInt(21, cdVd);

            // execute runs the full script at once, so the generated @CD_CTR never needs to be
            // read back into Java.
            ps.execute();
        } catch (SQLException e) {
            throw new RetornoException(this.msg.replace("{acao}", "cadastrar venda convênio"), e);
        } finally {
            this.fecharCursores(rs, ps);
        }
    }

    /**
     * Inclui várias parcelas de uma venda de convênio.
     *
     * @param rcVdConv
     * @throws RetornoException
     */
    private void incluirParcelasConvenio(int cdVd, List<RcVdConv> rcVdConv) throws RetornoException {
        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            cn = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append("DECLARE @CD_CTR INT; ");
            // Each batch entry runs the entire script, so @CD_CTR is recalculated per installment;
            // with a highest CD_CTR of 40, three installments receive 41, 42 and 43 in list order.
            sql.append("SET @CD_CTR = (SELECT ISNULL(MAX(CD_CTR),0) + 1 FROM RC_VD_CONV WHERE CD_EMP=? ); ");
            sql.append("INSERT INTO RC_VD_CONV ");
            sql.append("            (CD_EMP, CD_CTR, CD_FILIAL, CD_CX, NR_ECF, CD_CLI, DT_VD, DT_FECHA, ");
            sql.append("             VLR_CONV, ST_FECHVD_CONV, CD_USU, DT_CAD, DT_ATUAL, TP_LANC, ");
            sql.append("             NR_AUTORIZACAO, PARC, CD_CONV, FLAG_CONV_AFASTADO) ");
            sql.append("VALUES      (?, @CD_CTR, ?, ?, ?, ?, ?, ?, ?, ?, ?, ");
            sql.append("             ?, ?, ?, ?, ?, ?, ? ) ;");

            //Inclui o vínculo entre a venda e o convênio.
            sql.append("INSERT INTO PDV_VD_RC_VD_CONV ");
            sql.append("            (CD_EMP, CD_FILIAL, CD_VD, CD_CTR) ");
            sql.append("VALUES      (?, ?, ?, @CD_CTR); ");
            ps = cn.prepareStatement(sql.toString());

            // Binding order is identical to the single-installment version: 1 for the subquery, 2
            // to 18 for RC_VD_CONV, 19 to 21 for the link row.
            for(RcVdConv rcVdConv1: rcVdConv){
                ps.setInt(1, rcVdConv1.getCdEmp());
                ps.setInt(2, rcVdConv1.getCdEmp());
                ps.setInt(3, rcVdConv1.getCdFilial());
                ps.setInt(4, rcVdConv1.getCdCx());
                ps.setInt(5, rcVdConv1.getNrEcf());
                ps.setInt(6, rcVdConv1.getCdCli());
                ps.setTimestamp(7, this.toTimestamp(rcVdConv1.getDtVd()));
                ps.setTimestamp(8, this.toTimestamp(rcVdConv1.getDtFecha()));
                ps.setFloat(9, rcVdConv1.getVlrConv());
                ps.setInt(10, rcVdConv1.getStFechvdConv());
                ps.setInt(11, rcVdConv1.getCdUsu());
                ps.setTimestamp(12, this.toTimestamp(rcVdConv1.getDtCad()));
                ps.setTimestamp(13, this.toTimestamp(rcVdConv1.getDtAtual()));
                ps.setInt(14, rcVdConv1.getTpLanc());
                ps.setString(15, rcVdConv1.getNrAutorizacao());
                ps.setInt(16, rcVdConv1.getParc());
                ps.setInt(17, rcVdConv1.getCdConv());
                ps.setInt(18, rcVdConv1.getFlagConvAfastado());

                ps.setInt(19, rcVdConv1.getCdEmp());
                ps.setInt(20, rcVdConv1.getCdFilial());
                // Every installment is linked to the same sale code, giving one PDV_VD row several
                // link rows.
                ps.setInt(21, cdVd);

                // addBatch snapshots the current bindings, so the next loop pass can overwrite
                // them without affecting installments already queued.
                ps.addBatch();
            }

            // All queued installments go to the database in one round trip, in the order they were
            // added.
            ps.executeBatch();
        } catch (SQLException e) {
            // The message differs from the single-installment path, letting callers tell which
            // insert route failed.
            throw new RetornoException(this.msg.replace("{acao}", "cadastrar parcela venda convênio"), e);
        } finally {
            this.fecharCursores(rs, ps);
        }
    }

}
