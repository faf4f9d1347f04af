/*
 * Reads, inserts and replaces the line items of a televendas order in TELE_ORC_ITEM, working
 * through the principal connection of the shared IConexao. On the read path, OrcItemById builds
 * one joined query and hands the ResultSet to setObjetoOrcitem. That method maps each row to an
 * OrcamentoItem with product, shelf address, prescription, doctor and PBM data, and runs
 * getFlagAgonistas (and, if asked, getCodBarra) as extra queries for every row. On the write path,
 * alterarItem runs deletarItens and then adicionarItem, which inserts each item, reads back its
 * generated key and then stores its prescription records. Each SQLException is wrapped in a
 * RetornoException built from the msg template, and every query method closes its cursors through
 * fecharCursores in a finally block.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.TipoDescontoAtivoEnum;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.Enderecamento;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoItemControlado;
import br.zenrotec.entidades.OrcamentoItensPbm;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.Receita;
import br.zenrotec.entidades.ReceitasControlados;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.gestao.persistencia.orcamento.TeleOrcItemGblMedicoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;
import br.zenrotec.orcamento.entidade.televendas.ProdutoCdBarra;
import br.zenrotec.orcamento.entidade.televendas.TeleOrcItemGblMedico;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class OrcItemDAO extends ObjetoDAO {

    /**
     * Message template shared by every method: each catch replaces the {acao} placeholder with its
     * own action text before wrapping the SQLException.
     */
    String msg = "Não foi possível {acao}";

    public OrcItemDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns every item of order cdOrc whose product has a complement row for filial cdFilial,
     * ordered by shelf address. When retornaCodBarra is true, each item also carries its barcodes.
     * The list comes from setObjetoOrcitem and is empty, not null, when no row matches; any SQL
     * failure surfaces as RetornoException.
     */
    public List<OrcamentoItem> OrcItemById(int cdOrc, int cdFilial, boolean retornaCodBarra) throws RetornoException {

        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<OrcamentoItem> lstItems = null;

        try {
            // The company parameter is read for company 1 and decides two things: which tax
            // columns and joins go into the query, and whether setObjetoOrcitem reads them. The
            // same flag is passed down so the mapper reads only columns that were selected.
            boolean usaSemaforo = new CadastraParAplicacao(conexao).getParamEmpresa(1, "EMP_USA_SEMAFORO_TELEVENDAS").equals("1");
            Connection conPrincipal = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();

            query.append(" SELECT TELE_ORC_ITEM.XPED_IT, TELE_ORC_ITEM.CD_ORC_ITEM, TELE_ORC_ITEM.CD_ORC, QT_ITEM, VLR_TABELA, VLR_ITEM, VLR_DESCONTO, CD_TIPODESCONTO ");
            query.append(" ,TELE_ORC_ITEM.QTDE_PONTO_FIDEL, TELE_ORC_ITEM.CD_PROD, TELE_ORC_ITEM.ID_CAMPANHA_PBM,");
            query.append(" CD_MED, ISNULL(CD_RECEITA,0) CD_RECEITA, DT_RECEITA, QT_REC, TP_CAPT_RECEITA, ");
            // The product description gets the suffix " - ROBÔ" when the shelf view marks the
            // product as robot-integrated. When there is no view row, the CASE falls to ELSE and
            // the description is unchanged.
            query.append(" DS_PROD + CASE WHEN V_EST_PROD_PRT_GVT.FLAG_INTEGRACAO_ROBO = 1 THEN ' - ROBÔ' ELSE '' END AS DS_PROD, ");
            // The ISNULL and COALESCE wrappers in this column list turn missing values into 0.
            // Table-discount fields default to 0 and 3. This matters because the mapper reads
            // these columns with getInt, getFloat and getBoolean and expects plain numbers.
            query.append(" ISNULL(EST_PROD.FLAG_VERBA_DESCON,0) 'FLAG_VERBA_DESCON', ");
            query.append(" ISNULL( CD_VEND_LIB, 0) CD_VEND_LIB, ");
            query.append(" ISNULL( VLR_DESC_VERBA, 0) VLR_DESC_VERBA, ");
            query.append(" ISNULL( PERC_DESC_VERBA, 0) PERC_DESC_VERBA, ");
            query.append(" ISNULL( CD_VEND_VERBA, 0) CD_VEND_VERBA, ");
            query.append(" ISNULL(PROD_CONTROLADO, 0) PROD_CONTROLADO, ");
            query.append(" ISNULL(CTR_LOTE, 0) CTR_LOTE, ");
            query.append(" V_EST_PROD_PRT_GVT.DS_PRT, ");
            query.append(" V_EST_PROD_PRT_GVT.DS_GVT, ");
            query.append(" V_EST_PROD_PRT_GVT.CD_PRT, ");
            query.append(" V_EST_PROD_PRT_GVT.CD_GVT, ");
            query.append(" V_EST_PROD_PRT_GVT.ENDERECO, ");
            query.append(" COALESCE(V_EST_PROD_PRT_GVT.FLAG_INTEGRACAO_ROBO, 0) AS FLAG_INTEGRACAO_ROBO, ");
            query.append(" TELE_ORC_ITEM.LIBERA_VD_CONV, ");
            query.append(" TELE_ORC_ITEM.QT_AUT_PBM, TELE_ORC_ITEM.VLR_PBM, NR_RECEITA, ");
            query.append(" VLR_ITEM_SEM_DESCONTO_POS_PBM, PERC_DESCONTO_POS_PBM, TELE_ORC_ITEM.NR_AUTR_PBM_ITEM, ");
            query.append(" TELE_ORC_ITEM.NR_PROTOCOLO_MANIPULADO, ");
            query.append(" VLR_DESCONTO_SOBRE_POS_PBM, VLR_DESCONTO_ANTES_PBM, VLR_CLIENTE, ");
            query.append(" TELE_ORC_ITEM.PERC_DESC, VLR_TOT_IT, TELE_ORC_ITEM.CD_IT,  ");
            query.append(" GLB_MEDICOS.CD_TP_DOC, GLB_MEDICOS.NR_DOC, GLB_MEDICOS.UF_DOC, GLB_MEDICOS.NM_MEDICO, ");
            query.append(" EST_PROD.NR_NCM, EST_PROD_CPL.QT_EST AS QT_ITEM_EST, COALESCE(EST_PROD.TERMO_LABEL, 0) TERMO_LABEL, ");
            query.append(" EST_PROD.FLAG_PRODUTO_TAXA_ENTREGA, ");
            query.append(" EST_PROD_CPL.VLR_CUSTO AS VLR_CUSTO, ");
            query.append(" ISNULL(EST_PROD.CONTROLE_SNGPC, 0) AS CONTROLE_SNGPC, ");
            query.append(" ISNULL(EST_PROD.ANTIBIOTICO, 0) AS ANTIBIOTICO, ");
            query.append(" COALESCE(TELE_ORC_ITEM.CD_TBL_DESC, 0) AS  CD_TBL_DESC,  ");
            query.append(" COALESCE(TELE_ORC_ITEM.TP_TBL_DESC, 3) AS  TP_TBL_DESC,  ");
            query.append(" TELE_ORC_ITEM.FLAG_PRESENTE, ");
            query.append(" EST_PROD.ISENCAO_LANCAMENTO_LOTE, ");
            // Correlated subquery that fetches the manufacturer name for the item's product. It
            // yields NULL when the product has no matching manufacturer row, so the mapper gets a
            // null name.
            query.append(" (SELECT FAB.NM_FABRIC FROM EST_PROD PROD JOIN EST_PROD_FABRIC FAB ON PROD.CD_FABRIC = FAB.CD_FABRIC WHERE PROD.CD_PROD = TELE_ORC_ITEM.CD_PROD) AS NM_FABRIC");

            if (usaSemaforo) {
                // ICMS percentage: the regional fiscal value is used when it is greater than zero.
                // Otherwise the state tax row of the product complement is used, for example 0 in
                // the fiscal table and 18 in the complement gives 18.
                query.append(" , CASE WHEN FISCAL_TRIB_EST.PERC_ICMS_EST > 0 THEN FISCAL_TRIB_EST.PERC_ICMS_EST ");
                query.append(" ELSE EST_PROD_CPL_TRIB_EST.PERC_ICMS_EST ");
                query.append(" END AS PERC_ICMS_N_CONT_ESTA ");
                query.append(" , EST_PROD_CPL_TRIB_EST.PERC_RED AS PERC_RED_VD");
                query.append(" , EST_PROD_CPL_TRIB_EST.PERC_PIS ");
                query.append(" , EST_PROD_CPL_TRIB_EST.PERC_PIS ");
            }

            // PBM columns come from a LEFT JOIN, so they are NULL for items without a PBM record.
            // The mapper uses a NULL PRE_AUTORIZACAO to decide that an item is not PBM.
            query.append(", TELE_ORC_ITEM_PBM.ID_TERMINAL ");
            query.append(", TELE_ORC_ITEM_PBM.NSU_REQ ");
            query.append(", TELE_ORC_ITEM_PBM.NUMERO_SESSAO ");
            query.append(", TELE_ORC_ITEM_PBM.CD_PROJETO_EXT ");
            query.append(", TELE_ORC_ITEM_PBM.CGC_CPF ");
            query.append(", TELE_ORC_ITEM_PBM.PERC_DESC_UNIT_PBM ");
            query.append(", TELE_ORC_ITEM_PBM.VLR_DESC_UNIT_PBM ");
            query.append(", TELE_ORC_ITEM_PBM.VLR_UNIT_PBM ");
            query.append(", TELE_ORC_ITEM_PBM.FLAG_UPLOAD_RECEITA_MEDICA ");
            query.append(", TELE_ORC_ITEM_PBM.FLAG_EXIGE_RECEITA_MEDICA ");
            query.append(", TELE_ORC_ITEM_PBM.ID_CAMPANHA ");
            query.append(", TELE_ORC_ITEM_PBM.PRE_AUTORIZACAO ");
            query.append(", TELE_ORC_ITEM_PBM.TIPO_PBM AS TIPO_NOVO_PBM ");
            query.append(", TELE_ORC_ITEM_PBM.CD_PROJETO ");
            query.append(", TELE_ORC_ITEM_PBM.NR_CARTAO_CLI ");
            query.append(", TELE_ORC_ITEM_PBM.CNPJ_PROJETO_PBM ");
            query.append(", TELE_ORC_ITEM.EAN_PRODUTO ");

            query.append(" FROM TELE_ORC_ITEM ");
            // The prescription and doctor tables are LEFT JOINed so items without a prescription
            // still appear. In that case CD_MED is NULL and getInt returns 0 for it.
            query.append(" LEFT JOIN TELE_ORC_ITEM_RECEITA ON TELE_ORC_ITEM.CD_ORC_ITEM = TELE_ORC_ITEM_RECEITA.CD_ORC_ITEM ");
            query.append(" LEFT JOIN GLB_MEDICOS ON TELE_ORC_ITEM_RECEITA.CD_MED = GLB_MEDICOS.CD_CTR ");
            // Inner joins to EST_PROD and EST_PROD_CPL drop any item whose product has no
            // complement row for the requested company and filial.
            query.append(" INNER JOIN EST_PROD ON EST_PROD.CD_PROD = TELE_ORC_ITEM.CD_PROD ");
            query.append(" INNER JOIN EST_PROD_CPL ON ");
            query.append(" EST_PROD_CPL.CD_EMP = EST_PROD.CD_EMP ");
            query.append(" AND EST_PROD_CPL.CD_PROD = EST_PROD.CD_PROD ");
            // Tax joins are added only with the flag so they match the tax columns selected above.
            // Adding one without the other would either reference unjoined tables or leave the
            // selected columns unavailable.
            if (usaSemaforo) {
                query.append(" LEFT JOIN EST_PROD_CPL_TRIB_EST ON ");
                query.append(" EST_PROD_CPL.CD_EMP = EST_PROD_CPL_TRIB_EST.CD_EMP ");
                query.append(" AND EST_PROD_CPL.CD_FILIAL = EST_PROD_CPL_TRIB_EST.CD_FILIAL ");
                query.append(" AND EST_PROD_CPL.CD_PROD = EST_PROD_CPL_TRIB_EST.CD_PROD ");
                query.append(" AND EST_PROD_CPL_TRIB_EST.TP_TRANSA = 1 ");
                query.append(" LEFT JOIN EST_PROD_PRC_REGIAO_FISCAL_TRIB_EST FISCAL_TRIB_EST ON ");
                query.append(" FISCAL_TRIB_EST.CD_EMP = EST_PROD_CPL_TRIB_EST.CD_EMP ");
                query.append(" AND FISCAL_TRIB_EST.CD_REGIAO_FISCAL = EST_PROD_CPL_TRIB_EST.CD_REGIAO_FISCAL ");
                query.append(" AND FISCAL_TRIB_EST.CD_PROD = EST_PROD_CPL_TRIB_EST.CD_PROD ");
                query.append(" AND FISCAL_TRIB_EST.CD_TRIB = EST_PROD_CPL_TRIB_EST.CD_TRIB ");
                query.append(" AND FISCAL_TRIB_EST.TP_MOV = EST_PROD_CPL_TRIB_EST.TP_MOV ");
                query.append(" AND FISCAL_TRIB_EST.TP_TRANSA = EST_PROD_CPL_TRIB_EST.TP_TRANSA ");
                query.append(" AND FISCAL_TRIB_EST.TP_TRANSA = 1 ");
            }
            query.append(" LEFT JOIN V_EST_PROD_PRT_GVT ON ");
            query.append(" EST_PROD_CPL.CD_EMP = V_EST_PROD_PRT_GVT.CD_EMP AND ");
            query.append(" EST_PROD_CPL.PRAT = V_EST_PROD_PRT_GVT.CD_PRT AND ");
            query.append(" EST_PROD_CPL.GAV = V_EST_PROD_PRT_GVT.CD_GVT ");
            // The PBM row is matched on order, filial and item code, so one item links to the PBM
            // record of the same CD_IT in that order.
            query.append(" LEFT JOIN TELE_ORC_ITEM_PBM ON ");
            query.append(" TELE_ORC_ITEM.CD_ORC = TELE_ORC_ITEM_PBM.CD_ORC ");
            query.append(" AND EST_PROD_CPL.CD_FILIAL = TELE_ORC_ITEM_PBM.CD_FILIAL ");
            query.append(" AND TELE_ORC_ITEM.CD_IT = TELE_ORC_ITEM_PBM.CD_IT ");
            // The company is fixed at 1 here, while the order and the filial are bound parameters
            // in this order: 1 is cdOrc, 2 is cdFilial.
            query.append(" WHERE EST_PROD.CD_EMP = 1 AND TELE_ORC_ITEM.CD_ORC = ? AND EST_PROD_CPL.CD_FILIAL = ? ");
            // Sorting by shelf address means the returned list follows physical shelf order rather
            // than insertion order.
            query.append(" ORDER BY V_EST_PROD_PRT_GVT.ENDERECO ASC");

            stmt = conPrincipal.prepareStatement(query.toString());
            stmt.setInt(1, cdOrc);
            stmt.setInt(2, cdFilial);
            rs = stmt.executeQuery();

            // The mapper consumes the whole ResultSet here. The finally block closes both the set
            // and the statement afterwards, so the mapper must not keep them.
            lstItems = setObjetoOrcitem(rs, retornaCodBarra, usaSemaforo);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter itens do orçamento"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
        return lstItems;
    }

    /**
     * Loads every barcode registered for a product as ProdutoCdBarra objects. An empty collection
     * means the product has no barcode rows. Called once per item from setObjetoOrcitem when
     * barcodes are requested.
     */
    private Collection<ProdutoCdBarra> getCodBarra(int cdProd) throws RetornoException {

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conPrincipal = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();

            query.append("SELECT ");
            query.append("CD_BARRA, ");
            query.append("CD_PROD ");

            query.append("FROM EST_PROD_CD_BARRA ");
            query.append("WHERE EST_PROD_CD_BARRA.CD_PROD = ?");
            stmt = conPrincipal.prepareStatement(query.toString());
            stmt.setInt(1, cdProd);
            rs = stmt.executeQuery();

            Collection<ProdutoCdBarra> lstProdutoCdBarra = new ArrayList<ProdutoCdBarra>();
            while (rs.next()) {
                ProdutoCdBarra produtoCdBarra = new ProdutoCdBarra();
                produtoCdBarra.setCdBarra(rs.getString("CD_BARRA"));
                produtoCdBarra.setCdProd(rs.getInt("CD_PROD"));
                lstProdutoCdBarra.add(produtoCdBarra);
            }

            return lstProdutoCdBarra;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter código de barra do produto"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Maps each row of the OrcItemById query into an OrcamentoItem. It relies on that query's
     * column aliases, including the optional tax columns when usaSemaforo is true. Besides reading
     * the set, it runs one flag query per row through getFlagAgonistas and, if retornaCodBarra is
     * true, one barcode query per row. A failure in either surfaces as RetornoException.
     */
    public List<OrcamentoItem> setObjetoOrcitem(ResultSet rs, boolean retornaCodBarra, boolean usaSemaforo) throws SQLException, RetornoException {
        List<OrcamentoItem> lstItem = new ArrayList<OrcamentoItem>();        
        while (rs.next()) {
            OrcamentoItem item = new OrcamentoItem();
            item.setCdOrcItem(rs.getInt("CD_ORC_ITEM"));
            item.setQtdeItem(rs.getInt("QT_ITEM"));
            item.setCdOrc(rs.getInt("CD_ORC"));
            // These early values land on the item's default product object. That object is
            // replaced at the setOrcamentoProduto call further down, so only the values copied
            // from it (product code and controlled flag) survive.
            item.getOrcamentoProduto().setVlrTabela(rs.getFloat("VLR_TABELA"));
            item.setVlrIt(rs.getFloat("VLR_ITEM"));
            item.setVlrDesc(rs.getFloat("VLR_DESCONTO"));
            item.setPercDesc(rs.getFloat("PERC_DESC"));
            item.setVlrTotIt(rs.getFloat("VLR_TOT_IT"));
            item.setTpDesconto(rs.getInt("CD_TIPODESCONTO"));
            item.getOrcamentoProduto().setQtdePontoFidel(rs.getFloat("QTDE_PONTO_FIDEL"));
            item.getOrcamentoProduto().setCdProd(rs.getInt("CD_PROD"));
            item.getOrcamentoProduto().setQuantidadeEstoque(rs.getInt("QT_ITEM_EST"));
            item.setCdVendLib(rs.getInt("CD_VEND_LIB"));
            // Verba (sales-budget discount) fields come from ISNULL columns, so an item without a
            // verba discount gets zeros rather than nulls.
            item.getItemVerba().setVlrDescVerba(rs.getFloat("VLR_DESC_VERBA"));
            item.getItemVerba().setPercDescVerba(rs.getFloat("PERC_DESC_VERBA"));
            item.getItemVerba().setCdVendVerba(rs.getInt("CD_VEND_VERBA"));
            item.getOrcamentoProduto().setProdutoControlado(rs.getInt("PROD_CONTROLADO"));
            item.setControlaLote(rs.getBoolean("CTR_LOTE"));
            item.setIsencaoLancamentoLote(rs.getBoolean("ISENCAO_LANCAMENTO_LOTE"));
            item.setLiberaVdConv(rs.getInt("LIBERA_VD_CONV"));
            item.getItemPBM().setQtAutPbm(rs.getInt("QT_AUT_PBM"));
            item.getItemPBM().setVlrPbm(rs.getFloat("VLR_PBM"));
            item.getItemPBM().setNrAutrPbm(rs.getString("NR_AUTR_PBM_ITEM"));
            item.setNumeroProtocoloManipulado(rs.getString("NR_PROTOCOLO_MANIPULADO"));
            item.getItemPBM().setVlrClienteAntesPbm(rs.getFloat("VLR_ITEM_SEM_DESCONTO_POS_PBM"));
            item.getItemPBM().setVlrDescVlrClientePosPbm(rs.getFloat("VLR_DESCONTO_SOBRE_POS_PBM"));
            item.getItemPBM().setPercDescVlrClientePosPbm(rs.getFloat("PERC_DESCONTO_POS_PBM"));
            item.getItemPBM().setVlrDescontoAntesPbm(rs.getFloat("VLR_DESCONTO_ANTES_PBM"));
            item.getItemPBM().setVlrCliente(rs.getFloat("VLR_CLIENTE"));
            item.getItemPBM().setIdCampanhaPbm(rs.getInt("ID_CAMPANHA_PBM"));
            item.setCdItem(rs.getInt("CD_IT"));
            item.setXpedItem(rs.getString("XPED_IT"));
            item.setTermoLabel(rs.getBoolean("TERMO_LABEL"));
            item.setFlagPresente(rs.getInt("FLAG_PRESENTE"));

            // The shelf address comes from a LEFT JOIN, so string fields may be null and numeric
            // fields 0 when the product has no shelf mapping. A robot flag above zero counts as
            // robot-integrated.
            Enderecamento enderecamento = new Enderecamento();
            enderecamento.setEndereco(rs.getString("ENDERECO"));
            enderecamento.setDsGvt(rs.getString("DS_GVT"));
            enderecamento.setDsPrt(rs.getString("DS_PRT"));
            enderecamento.setCdPrt(rs.getInt("CD_PRT"));
            enderecamento.setCdGvt(rs.getInt("CD_GVT"));
            enderecamento.setFlagIntegracaoRobo(rs.getInt("FLAG_INTEGRACAO_ROBO") > 0);

            item.setEnderecamento(enderecamento);

            // A new product object is built and later installed on the item. Product code and
            // controlled flag are copied from the item's previous product object, while the other
            // fields are read again from the row.
            OrcamentoProduto produto = new OrcamentoProduto();
            produto.setCdProd(item.getOrcamentoProduto().getCdProd());
            // Accents are stripped from the description, and the " - ROBÔ" suffix added in SQL is
            // also returned without its accent.
            produto.setDsProd(StringUtil.removeAccent(rs.getString("DS_PROD")));
            produto.setNrNcm(rs.getString("NR_NCM"));
            produto.setNmFabricante(rs.getString("NM_FABRIC"));
            produto.setTpDesconto(item.getTpDesconto());
            produto.setProdutoControlado(item.getOrcamentoProduto().getProdutoControlado());
            produto.setLiberaVdConv(item.getLiberaVdConv());
            produto.setProdutoAntibiotico(rs.getInt("ANTIBIOTICO") == 1);
            produto.setControleSngpc(rs.getInt("CONTROLE_SNGPC") == 1);
            produto.setTpDesconto(rs.getInt("CD_TIPODESCONTO"));
            produto.setCdTblDesc(rs.getInt("CD_TBL_DESC"));
            produto.setTpTblDesc(rs.getInt("TP_TBL_DESC"));
            produto.setEanProduto(rs.getString("EAN_PRODUTO"));

            // Maps the stored discount-type code to its display label. A code not listed here, for
            // example 18, leaves the label unset on the product.
            switch (item.getTpDesconto()) {
                case 2:
                    produto.setDsDesconto("LOJA");
                    break;
                case 1:
                    produto.setDsDesconto("PRODUTO");
                    break;
                case 8:
                    produto.setDsDesconto("CUPONAGEM");
                    break;
                case 3:
                    produto.setDsDesconto("CONVENIO");
                    break;
                case 5:
                    produto.setDsDesconto("PBM");
                    break;
                case 6:
                    produto.setDsDesconto("OFERTA");
                    break;
                case 7:
                    produto.setDsDesconto("OFERTA FIDELIDADE");
                    break;
                case 9:
                    produto.setDsDesconto("CRM");
                    break;
                case 4:
                    produto.setDsDesconto("FIDELIDADE");
                    break;
                case 10:
                    produto.setDsDesconto("TROCA PONTOS");
                    break;
                case 11:
                    produto.setDsDesconto("ANIVERSARIO");
                    break;
                case 13:
                    produto.setDsDesconto("PRECO FABRICA");
                    break;
                case 12:
                    produto.setDsDesconto("CLASS. CLIENTE");
                    break;
                case 14:
                    produto.setDsDesconto("QUANTIDADE");
                    break;
                case 15:
                    produto.setDsDesconto("PROMOCAO");
                    break;
                case 16:
                    produto.setDsDesconto("CONV. RECEITA");
                    break;
                case 17:
                    produto.setDsDesconto("BRINDE");
                    break;
                case 31:
                    produto.setDsDesconto("PARCEIRO");
                    break;
                case 30:
                    produto.setDsDesconto("PRECO FIXO EXTERNO");
                    break;
                case 0:
                    produto.setDsDesconto("SEM DESCONTO");
                    break;
                default:
                    break;
            }

            // For codes 6 (OFERTA) and 17 (BRINDE), the item's value is also recorded as the
            // product's offer value.
            if (rs.getInt("CD_TIPODESCONTO") == 6 || rs.getInt("CD_TIPODESCONTO") == 17) {
                produto.setVlrOferta(rs.getFloat("VLR_ITEM"));
            }

            produto.setVlrTabela(rs.getFloat("VLR_TABELA"));
            produto.setVlrCusto(rs.getFloat("VLR_CUSTO"));
            produto.setQtdePontoFidel(rs.getFloat("QTDE_PONTO_FIDEL"));
            produto.setFlagProdTxEntrega(rs.getBoolean("FLAG_PRODUTO_TAXA_ENTREGA"));

            // Tax percentages are read only when the tax columns were selected. Each read is
            // wrapped on its own, so an SQLException on one column sets just that percentage to
            // zero and the others are still read.
            if (usaSemaforo) {
                try {
                    produto.setPercIcms(rs.getBigDecimal("PERC_ICMS_N_CONT_ESTA"));
                } catch (SQLException ex) {
                    produto.setPercIcms(BigDecimal.ZERO);
                }
                try {
                    produto.setPercRedIcms(rs.getBigDecimal("PERC_RED_VD"));
                } catch (SQLException ex) {
                    produto.setPercRedIcms(BigDecimal.ZERO);
                }
                try {
                    produto.setPercPis(rs.getBigDecimal("PERC_PIS"));
                } catch (SQLException ex) {
                    produto.setPercPis(BigDecimal.ZERO);
                }
                try {
                    produto.setPercCofins(rs.getBigDecimal("PERC_COFINS"));
                } catch (SQLException ex) {
                    produto.setPercCofins(BigDecimal.ZERO);
                }
            }

            // Delivery-fee products always report zero stock, whatever QT_ITEM_EST holds.
            if (produto.isFlagProdTxEntrega()) {
                produto.setQuantidadeEstoque(0);
            } else {
                produto.setQuantidadeEstoque(rs.getInt("QT_ITEM_EST"));
            }

            // The flag is read with the product's company and product code. Any failure, including
            // the Exception that getFlagAgonistas declares, is rewrapped as RetornoException and
            // stops the whole mapping.
            int flagAgonistas;
            try {
                flagAgonistas = getFlagAgonistas(produto.getCdEmp(), produto.getCdProd());
            } catch (Exception ex) {
                throw new RetornoException(msg.replace("{acao}", "Impossivel consultar a flag agonista para o produto"), ex);
            }

            produto.setFlagAgonistas(flagAgonistas);

            // From here on, item.getOrcamentoProduto() returns the new product. That is why the
            // prescription set below lands on this object and not on the discarded default one.
            item.setOrcamentoProduto(produto);

            // A non-zero doctor code means the prescription LEFT JOIN found a row. A NULL CD_MED
            // reads as 0, so items without a prescription get no Receita.
            if (rs.getInt("CD_MED") != 0) {
                Receita receita = new Receita();
                // The timestamp is interpreted in the default time zone of a fresh
                // GregorianCalendar.
                receita.setDataReceita(rs.getTimestamp("DT_RECEITA", new GregorianCalendar()));
                receita.setQtdeReceitada(rs.getInt("QT_REC"));
                // A null capture type is stored as an empty string, so callers never see null
                // here.
                receita.setTipoCaptacaoReceita(rs.getString("TP_CAPT_RECEITA") == null ? "" : rs.getString("TP_CAPT_RECEITA"));
                receita.setCdReceitaControlado(rs.getInt("CD_RECEITA"));

                Medico medico = new Medico();
                medico.setCdCtr(rs.getInt("CD_MED"));
                medico.setNmMedico(rs.getString("NM_MEDICO"));
                medico.setCdTpDoc(rs.getShort("CD_TP_DOC"));
                medico.setNrDoc(rs.getString("NR_DOC"));
                medico.setUfDoc(rs.getString("UF_DOC"));

                item.getOrcamentoProduto().setReceita(receita);
                receita.setMedicoReceita(medico);
            }
            // Barcodes are fetched with a separate query per item, using the same open connection
            // while this ResultSet is still being iterated.
            if (retornaCodBarra) {
                item.setProdutoCdBarra(getCodBarra(rs.getInt("CD_PROD")));
            }

            // A non-null pre-authorization from the PBM LEFT JOIN marks the item as PBM. Only then
            // is an OrcamentoItensPbm built and attached.
            if (rs.getString("pre_autorizacao") != null) {

                OrcamentoItensPbm itemPbm = new OrcamentoItensPbm();
                item.getOrcamentoProduto().setIsPbm(true);

                itemPbm.setNumeroSessao(rs.getString("numero_sessao"));
                itemPbm.setCdProjetoExt(rs.getInt("cd_projeto_ext"));
                itemPbm.setPercDescontoPbm(rs.getBigDecimal("perc_desc_unit_pbm"));
                itemPbm.setDescontoPbm(rs.getBigDecimal("vlr_desc_unit_pbm"));

                // Total PBM discount is the unit PBM discount times the authorized quantity,
                // rounded half-even to cents. For example, 2.125 × 3 = 6.375 becomes 6.38.
                itemPbm.setValorDesconto(rs.getBigDecimal("vlr_desc_unit_pbm")
                        .multiply(BigDecimal.valueOf(item.getItemPBM().getQtAutPbm()))
                        .setScale(2, RoundingMode.HALF_EVEN));

                itemPbm.setQuantidade(BigDecimal.valueOf(item.getItemPBM().getQtAutPbm()));
                itemPbm.setIdCampanhaPbm(rs.getInt("id_campanha"));

                // Store discount is taken as the item's recorded discount (a float widened to
                // BigDecimal) minus the PBM total discount computed above.
                BigDecimal descontoLoja = BigDecimal.valueOf(item.getVlrDesc()).subtract(itemPbm.getValorDesconto());

                if ((descontoLoja.compareTo(BigDecimal.ZERO) > 0
                        || descontoLoja.compareTo(BigDecimal.ZERO) < 0)
                        && (descontoLoja.compareTo(new BigDecimal(0.01)) < 0
                        || descontoLoja.compareTo(new BigDecimal(-0.01)) > 0)) {
                    descontoLoja = BigDecimal.ZERO;
                }

                itemPbm.setDescontoLoja(descontoLoja);
                BigDecimal percDescontoLoja = BigDecimal.ZERO;
                if (descontoLoja.compareTo(BigDecimal.ZERO) != 0) {
                    percDescontoLoja = descontoLoja.divide(itemPbm.getValorDesconto());
                }
                itemPbm.setPercDescontoLoja(percDescontoLoja);
                itemPbm.setTipoPbm(ETipoPBM.fromCdOperacao(rs.getInt("TIPO_NOVO_PBM")));
                itemPbm.setPreAutorizacao(rs.getString("pre_autorizacao"));
                itemPbm.setCdProjeto(rs.getInt("cd_projeto"));
                itemPbm.setCpfCgc(rs.getString("cgc_cpf"));
                itemPbm.setCartao(rs.getString("NR_CARTAO_CLI"));
                itemPbm.setCnpjProjetoPbm(rs.getString("cnpj_projeto_pbm"));

                // For PBM items, the item's own discount type becomes 5 and its label "Desconto
                // PBM". The product keeps the type and label set earlier from CD_TIPODESCONTO.
                item.setTpDesconto(5);
                item.setDsDesconto("Desconto PBM");

                item.setOrcamentoItensPbm(itemPbm);
            }

            lstItem.add(item);
        }

        return lstItem;
    }

    /**
     * Replaces the stored items of the order with those in the Orcamento: all existing rows are
     * deleted first, then the current list is inserted. Success is reported only when both steps
     * return; any failure is thrown as RetornoException instead of a failed Resultado.
     */
    public Resultado alterarItem(Orcamento orcamento) throws RetornoException {

        deletarItens(orcamento);
        adicionarItem(orcamento);

        Resultado rs = new Resultado();
        rs.setSucesso(true);
        return rs;

    }

    /**
     * Inserts every item with a non-zero product code as a new TELE_ORC_ITEM row for
     * orcamento.getCdOrc(). It writes back each generated CD_ORC_ITEM into the item and then
     * stores that item's prescription and controlled-prescription records. Stock quantities for
     * all products are fetched once, up front, through ProdutoInformacoesDAO.
     */
    public Resultado adicionarItem(Orcamento orcamento) throws RetornoException {

        PreparedStatement stmt = null;
        ResultSet rs = null;

        OrcamentoTelevendas orcTele = orcamento.getOrcamentoTelevendas();
        OrcItemReceitaDAO orcItemRec = new OrcItemReceitaDAO(conexao);
        TeleOrcItemGblMedicoDAO teleOrcGblMedicoDAO = new TeleOrcItemGblMedicoDAO(conexao);

        try {
            int i = 0;
            Connection conPrincipal = conexao.getConexaoPrincipal();

            // Product codes of every item in the list are collected in list order so stock can be
            // fetched for all of them in a single call for the televendas filial.
            int[] estoqueProd = new int[orcamento.getOrcamentoItems().size()];
            int cdFilial = orcTele.getFilialTelevenda().getCdFilial();

            StringBuffer query = new StringBuffer();
            query.append(" INSERT INTO TELE_ORC_ITEM(");
            query.append(" CD_ORC, QT_ITEM, VLR_TABELA, VLR_ITEM, VLR_DESCONTO,");
            query.append(" CD_TIPODESCONTO, QTDE_PONTO_FIDEL, CD_PROD, CD_VEND_LIB, QT_ITEM_EST,");
            query.append(" VLR_DESC_VERBA, PERC_DESC_VERBA, CD_VEND_VERBA, PROD_CONTROLADO, LIBERA_VD_CONV,");
            query.append(" QT_AUT_PBM, VLR_PBM, NR_AUTR_PBM_ITEM, VLR_ITEM_SEM_DESCONTO_POS_PBM, PERC_DESCONTO_POS_PBM,");
            query.append(" NR_PROTOCOLO_MANIPULADO, VLR_DESCONTO_SOBRE_POS_PBM, VLR_DESCONTO_ANTES_PBM, VLR_CLIENTE, PERC_DESC,");
            query.append(" VLR_TOT_IT, CD_IT, XPED_IT, EAN_PRODUTO, TIPO_DESCONTO_LINX_PROMO,");
            query.append(" TP_TBL_DESC, CD_TBL_DESC, ID_CAMPANHA_PBM)");
            query.append(" VALUES ");
            query.append(" (?,?,?,?,?,");
            query.append("  ?,?,?,?,?,");
            query.append("  ?,?,?,?,?,");
            query.append("  ?,?,?,?,?,");
            query.append("  ?,?,?,?,?,");
            query.append("  ?,?,?,?,?,");
            // The INSERT and the SCOPE_IDENTITY select run as one batch, so executeQuery returns a
            // one-row set holding the key generated by this insert.
            query.append("  ?,?,?); ");
            // Retorna o código gerado para o item inserido
            query.append("SELECT SCOPE_IDENTITY() AS ID  ");

            for (OrcamentoItem curItem : orcamento.getOrcamentoItems()) {
                estoqueProd[i++] = curItem.getOrcamentoProduto().getCdProd();
            }

            ProdutoInformacoesDAO pinfDAO = new ProdutoInformacoesDAO(conexao);
            double[] qtdEstoque = pinfDAO.getEstoque(cdFilial, estoqueProd);
            // One prepared statement is reused for all items. Parameters are overwritten on each
            // pass before it is executed again.
            stmt = conPrincipal.prepareStatement(query.toString());

            int countEstoque = 0;

            for (OrcamentoItem item : orcamento.getOrcamentoItems()) {
                // Items without a product code are neither inserted nor counted against the stock
                // array index.
                if (item.getOrcamentoProduto().getCdProd() == 0) {
                    continue;
                }

                if (item.getItemPBM().getNrAutrPbm() != null && !item.getItemPBM().getNrAutrPbm().equals("")) {
                }

                stmt.setInt(1, orcamento.getCdOrc());
                stmt.setInt(2, item.getQtdeItem());
                stmt.setFloat(3, item.getOrcamentoProduto().getVlrTabela());
                stmt.setFloat(4, item.getVlrIt());
                stmt.setFloat(5, item.getVlrDesc());
                stmt.setInt(6, item.getOrcamentoProduto().getTpDesconto());
                stmt.setDouble(7, item.getOrcamentoProduto().getQtdePontoFidel());
                stmt.setInt(8, item.getOrcamentoProduto().getCdProd());
                stmt.setInt(9, item.getCdVendLib());
                stmt.setDouble(10, qtdEstoque[countEstoque++]);
                stmt.setDouble(11, item.getItemVerba().getVlrDescVerba());
                stmt.setDouble(12, item.getItemVerba().getPercDescVerba());
                stmt.setInt(13, item.getItemVerba().getCdVendVerba());
                stmt.setInt(14, item.getOrcamentoProduto().getProdutoControlado());
                stmt.setInt(15, item.getLiberaVdConv());
                stmt.setFloat(16, item.getItemPBM().getQtAutPbm());
                stmt.setDouble(17, item.getItemPBM().getVlrPbm());
                // A null PBM authorization number is written as the string "0".
                stmt.setString(18, item.getItemPBM().getNrAutrPbm() == null ? "0" : item.getItemPBM().getNrAutrPbm());
                stmt.setDouble(19, item.getItemPBM().getVlrClienteAntesPbm());
                // The post-PBM discount percentage is stored only when the customer value is
                // positive and the product is not controlled. Otherwise 0 is written.
                if (item.getItemPBM().getVlrCliente() > 0 && item.getOrcamentoProduto().getProdutoControlado() == 0) {
                    stmt.setDouble(20, item.getItemPBM().getPercDescVlrClientePosPbm());
                } else {
                    stmt.setDouble(20, 0);
                }
                // Both a null and an empty protocol number are stored as "0".
                stmt.setString(21, item.getNumeroProtocoloManipulado() == null
                        ? "0"
                        : (item.getNumeroProtocoloManipulado().equals("") ? "0" : item.getNumeroProtocoloManipulado()));

                stmt.setDouble(22, item.getItemPBM().getVlrDescVlrClientePosPbm());
                stmt.setDouble(23, item.getItemPBM().getVlrDescontoAntesPbm());
                stmt.setDouble(24, item.getItemPBM().getVlrCliente());
                stmt.setDouble(25, item.getPercDesc());

                // With a post-PBM percentage, the stored total is unit value times quantity, for
                // example 12.50 × 3 = 37.50. Otherwise the item's own total is stored, converted
                // exactly from float and rounded half-even to two places, so 19.9f becomes 19.90.
                if (item.getItemPBM().getPercDescVlrClientePosPbm() > 0) {
                    stmt.setDouble(26, item.getVlrIt() * item.getQtdeItem());
                } else {
                    stmt.setBigDecimal(26, new BigDecimal(item.getVlrTotIt()).setScale(2, RoundingMode.HALF_EVEN));
                }
                stmt.setInt(27, item.getCdItem());
                stmt.setString(28, item.getXpedItem());
                stmt.setString(29, item.getOrcamentoProduto().getEanProduto());
                // A missing promotion type is defaulted to PROMO_ATIVAS on the item itself, so the
                // caller's object is changed as well as the stored row.
                if (item.getTipoDescontoAtivoPromo() == null) {
                    item.setTipoDescontoAtivoPromo(TipoDescontoAtivoEnum.PROMO_ATIVAS);
                }
                stmt.setInt(30, item.getTipoDescontoAtivoPromo().getNum());
                stmt.setInt(31, item.getOrcamentoProduto().getTpTblDesc());
                stmt.setInt(32, item.getOrcamentoProduto().getCdTblDesc());
                
                // A null campaign id is written as SQL NULL rather than 0.
                Integer idCampanhaPbm = item.getItemPBM() != null ? item.getItemPBM().getIdCampanhaPbm() : null;
                
                if(idCampanhaPbm != null) {
                    stmt.setInt(33, idCampanhaPbm);
                } else {
                    stmt.setNull(33, Types.INTEGER);
                }
                
                System.out.println("=================================== SQL GRAVA ITEM ===================================");
                System.out.println(stmt.toString());
                System.out.println("=================================== SQL GRAVA ITEM ===================================");

                rs = stmt.executeQuery();

                // The generated key must be set on the item before the prescription writes, since
                // the controlled-prescription records copy getCdOrcItem. The plain prescription
                // DAO receives the item carrying that key.
                if (rs.next()) {
                    item.setCdOrcItem(rs.getInt("ID"));
                    if (item.getOrcamentoProduto().getReceita() != null) {
                        orcItemRec.addOrcItemReceita(item);
                    }

                    // Controlled-prescription rows are written only when the product has a
                    // non-empty list of controlled prescriptions.
                    if (item.getOrcamentoProduto().getReceitasControlados() != null && !item.getOrcamentoProduto().getReceitasControlados().isEmpty()) {
                        saveTeleOrcItemGblMedicoDAO(teleOrcGblMedicoDAO, item, orcamento);
                    }

                } else {
                    // No row back from the identity select aborts the loop. Items already inserted
                    // in this call stay as they are.
                    throw new RetornoException("Não foi possível recuperar código de item");
                }

            }

            Resultado result = new Resultado();
            result.setSucesso(true);

            return result;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "adicionar itens do orçamento"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Removes all items of the order together with their prescription and controlled-prescription
     * rows, in one three-statement batch bound to the same order code three times.
     */
    private Resultado deletarItens(Orcamento orcamento) throws RetornoException {

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {

            Connection conPrincipal = conexao.getConexaoPrincipal();

            StringBuffer query = new StringBuffer();
            // The child tables are cleared first, because their subqueries find the item codes
            // through TELE_ORC_ITEM. If the items were deleted first, those subqueries would match
            // nothing and the child rows would remain.
            query.append("   DELETE FROM TELE_ORC_ITEM_RECEITA  ");
            query.append("   WHERE CD_ORC_ITEM IN ( SELECT CD_ORC_ITEM FROM TELE_ORC_ITEM WHERE CD_ORC = ? )  ");
            query.append("   DELETE FROM TELE_ORC_GLB_MEDICO WHERE CD_ORC_ITEM IN (SELECT CD_ORC_ITEM FROM TELE_ORC_ITEM WHERE CD_ORC = ?) ");
            query.append("   DELETE  FROM TELE_ORC_ITEM WHERE CD_ORC = ?  ");
            stmt = conPrincipal.prepareStatement(query.toString());

            stmt.setInt(1, orcamento.getCdOrc());
            stmt.setInt(2, orcamento.getCdOrc());
            stmt.setInt(3, orcamento.getCdOrc());

            stmt.execute();

            Resultado result = new Resultado();
            result.setSucesso(true);

            return result;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "apagar itens do orçamento"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Computes the next item code as the highest CD_ORC_ITEM plus one. An empty table yields
     * COALESCE(NULL,0) + 1 = 1, and a maximum of 41 yields 42.
     */
    private int getUltimoRegistro() throws RetornoException {

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {

            Connection conPrincipal = conexao.getConexaoPrincipal();

            StringBuffer query = new StringBuffer();
            query.append(" SELECT COALESCE(max(CD_ORC_ITEM),0) + 1");
            query.append(" FROM TELE_ORC_ITEM ");

            stmt = conPrincipal.prepareStatement(query.toString());
            rs = stmt.executeQuery();

            if (rs.next()) {
                return rs.getInt(1);
            }
            return 1;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Looks up the item of order cdOrc that holds product cdProd. It returns an OrcamentoItem with
     * only CD_ORC_ITEM filled, or null when no such row exists.
     */
    public OrcamentoItem doBuscaItem(int cdOrc, int cdProd) throws RetornoException {

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {

            Connection conPrincipal = conexao.getConexaoPrincipal();

            StringBuffer query = new StringBuffer();
            query.append("SELECT ");
            query.append("CD_ORC, ");
            query.append("CD_ORC_ITEM, ");
            query.append("CD_PROD ");
            query.append("FROM TELE_ORC_ITEM ");
            query.append("WHERE CD_ORC = ? AND CD_PROD = ?");

            stmt = conPrincipal.prepareStatement(query.toString());

            stmt.setInt(1, cdOrc);
            stmt.setInt(2, cdProd);

            rs = stmt.executeQuery();

            return setObjetoInfoItem(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "buscar itens do orçamento"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Reads at most one row: if the order has the product on several items, only the first row
     * returned is used.
     */
    private OrcamentoItem setObjetoInfoItem(ResultSet rs) throws SQLException {

        OrcamentoItem item = null;
        if (rs.next()) {
            item = new OrcamentoItem();
            item.setCdOrcItem(rs.getInt("CD_ORC_ITEM"));
        }

        return item;
    }

    /**
     * Builds one TeleOrcItemGblMedico per controlled prescription of the item, numbering them 1,
     * 2, 3 in list order, and saves them in one call. Every row uses the item's generated code,
     * the order code and a capture type of "M".
     */
    private void saveTeleOrcItemGblMedicoDAO(TeleOrcItemGblMedicoDAO teleOrcGblMedicoDAO,
            OrcamentoItem itemOrcamento, Orcamento orcamento) throws RetornoException {
        List<TeleOrcItemGblMedico> teleOrcItemGblMedicos = new ArrayList<>();
        int idReceita = 1;
        for (ReceitasControlados receitaControlado : itemOrcamento.getOrcamentoProduto().getReceitasControlados()) {

            TeleOrcItemGblMedico teleOrcGblMed = new TeleOrcItemGblMedico();
            teleOrcGblMed.setCdOrcItem(itemOrcamento.getCdOrcItem());
            teleOrcGblMed.setIdReceita(idReceita);
            teleOrcGblMed.setCdEmp(receitaControlado.getClienteReceita().getCdEmp());
            teleOrcGblMed.setCdFilial(receitaControlado.getClienteReceita().getCdFilial());
            teleOrcGblMed.setCdOrc(orcamento.getCdOrc());
            teleOrcGblMed.setCdProd(itemOrcamento.getOrcamentoProduto().getCdProd());
            teleOrcGblMed.setDtCad(new Date());
            teleOrcGblMed.setCdMedicoRec(receitaControlado.getMedicoReceita().getCdCtr());
            teleOrcGblMed.setCdVend(receitaControlado.getClienteReceita().getCdUsu());

            // Quantity comes from the first controlled entry whose product matches this item's
            // product. If none matches, the quantity is left unset on the record.
            for (OrcamentoItemControlado orcItemControlado : receitaControlado.getOrcamentoItemControlado()) {
                if (itemOrcamento.getOrcamentoProduto().getCdProd() == orcItemControlado.getOi().getOrcamentoProduto().getCdProd()) {
                    teleOrcGblMed.setQtProduto(orcItemControlado.getQtdeReceita());
                    break;
                }
            }
            teleOrcGblMed.setNrReceita(receitaControlado.getClienteReceita().getNrReceita());
            teleOrcGblMed.setDtReceita(receitaControlado.getClienteReceita().getDtReceita());
            teleOrcGblMed.setTipoCaptReceita("M");
            teleOrcGblMed.setNomeComprador(receitaControlado.getClienteReceita().getNmComprador());
            teleOrcGblMed.setIdade(receitaControlado.getClienteReceita().getIdade());
            teleOrcGblMed.setReceitaTipo(receitaControlado.getClienteReceita().getCdTpReceita());
            teleOrcGblMed.setNomePaciente(receitaControlado.getClienteReceita().getNmPaciente());
            teleOrcGblMed.setCdCid(receitaControlado.getClienteReceita().getCid());
            teleOrcGblMed.setUf(receitaControlado.getClienteReceita().getUfDoc());
            teleOrcGblMed.setNumeroDocumentoCliente(receitaControlado.getClienteReceita().getNrDocCli());
            teleOrcGblMed.setTipoDocumento(receitaControlado.getClienteReceita().getCdTpDoc());
            teleOrcGblMed.setSexo(receitaControlado.getClienteReceita().getSexo());
            teleOrcGblMed.setTipoDocExpedicao(receitaControlado.getClienteReceita().getCdOrgExp());
            teleOrcGblMed.setTipoIdade(receitaControlado.getClienteReceita().getUnidadeIdade());

            teleOrcItemGblMedicos.add(teleOrcGblMed);
            idReceita++;
        }
        // Nothing is sent to the DAO when the prescription list produced no records.
        if (!teleOrcItemGblMedicos.isEmpty()) {
            teleOrcGblMedicoDAO.cadastraTeleOrcItemGblMedico(teleOrcItemGblMedicos);
        }
    }

    /**
     * Returns the agonist flag of a product from EST_PROD for the given company and product. It
     * returns 0 when no row matches, and wraps SQL failures in RetornoException.
     */
    public int getFlagAgonistas(int cdEmp, int cdProd) throws Exception {

        PreparedStatement stmt = null;
        ResultSet rs = null;
        int flagAgonistas = 0;

        try {

            Connection conPrincipal = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();

            query.append(" select  flag_agonistas ");
            query.append(" from  est_prod ");
            query.append(" WHERE cd_emp = ? ");
            query.append(" AND   cd_prod = ? ");

            stmt = conPrincipal.prepareStatement(query.toString());

            stmt.setInt(1, cdEmp);
            stmt.setInt(2, cdProd);

            rs = stmt.executeQuery();

            if (rs.next()) {
                flagAgonistas = rs.getInt("flag_agonistas");
            }

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "buscar flag agonistas est_prod"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }

        return flagAgonistas;
    }

}
