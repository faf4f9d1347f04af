package br.zenrotec.televendas.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.h2.api.Trigger;

/**
 * Part of the central-database stand-in: the functions, procedures and triggers of the SQL Server
 * database that the DAOs rely on, as H2 Java aliases (see vendas-server/schema.sql).
 */
public final class FuncoesBanco {

    private FuncoesBanco() {
    }

    /** SELECT col FOR XML PATH(''): the text with the XML special characters escaped. */
    public static String xmlTexto(String texto) {
        return texto == null ? null : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** xml.value('xpath', type) of an XML column: the text of the node, or NULL when there is none. */
    public static String xmlValor(String xml, String xpath) throws Exception {
        if (xml == null) {
            return null;
        }
        javax.xml.xpath.XPath x = javax.xml.xpath.XPathFactory.newInstance().newXPath();
        org.w3c.dom.Node n = (org.w3c.dom.Node) x.evaluate(xpath, new org.xml.sax.InputSource(new java.io.StringReader(xml)),
                javax.xml.xpath.XPathConstants.NODE);
        return n == null ? null : n.getTextContent();
    }

    /** DBO.GETDATE_FUSO_HORARIO(fuso): the database time; this machine's clock is the branch's. */
    public static Timestamp getdateFusoHorario(Integer fuso) {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * UFD_TELE_PAINEL_ETAPAS_TEMP(filial): per stage, the orders (TIPO 1), those due within the
     * next hour (TIPO 2, "em atraso") and those past their delivery time (TIPO 3, "atrasados").
     * Delivered, cancelled and returned orders count for the last 12 hours only.
     */
    public static ResultSet painelEtapas(Connection con, Integer cdFilial) throws SQLException {
        String ativos = " FROM TELE_ORC A INNER JOIN TELE_ORC_ETAPA ET ON ET.CD_ORC_ETAPA = A.CD_ORC_ETAPA "
                + " WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? "
                + " AND (A.CD_ETAPAS NOT IN (5, 6, 10) OR ET.DTHR_ETAPA >= DATEADD(MINUTE, -720, CURRENT_TIMESTAMP)) ";
        String sql = "SELECT A.CD_ETAPAS, 1 AS TIPO, COUNT(*) AS QTD " + ativos + " GROUP BY A.CD_ETAPAS "
                + " UNION ALL SELECT A.CD_ETAPAS, 2, COUNT(*) " + ativos
                + " AND A.CD_ETAPAS NOT IN (5, 6, 10) AND A.ENT_DTHR >= CURRENT_TIMESTAMP AND A.ENT_DTHR < DATEADD(HOUR, 1, CURRENT_TIMESTAMP) GROUP BY A.CD_ETAPAS "
                + " UNION ALL SELECT A.CD_ETAPAS, 3, COUNT(*) " + ativos
                + " AND A.CD_ETAPAS NOT IN (5, 6, 10) AND A.ENT_DTHR < CURRENT_TIMESTAMP GROUP BY A.CD_ETAPAS "
                + " ORDER BY 1, 2";
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 1; i <= 3; i++) {
            ps.setInt(i, cdFilial == null ? 0 : cdFilial);
        }
        return ps.executeQuery();
    }

    /** UFD_RC_CLI_MSG_CRM_RC_CLI(empresa, cliente): the CRM messages kept for a customer. */
    public static ResultSet mensagensCrmCliente(Connection con, Integer cdEmp, Integer cdCli) throws SQLException {
        PreparedStatement ps = con.prepareStatement("SELECT CD_MSG, DS_MSG FROM RC_CLI_MSG_CRM_RC_CLI WHERE CD_EMP = ? AND CD_CLI = ? ORDER BY CD_MSG");
        ps.setInt(1, cdEmp == null ? 0 : cdEmp);
        ps.setInt(2, cdCli == null ? 0 : cdCli);
        return ps.executeQuery();
    }

    /** Trigger on TELE_ORC_ETAPA: the stage just added becomes the order's current stage. */
    public static class EtapaAtual implements Trigger {

        @Override
        public void fire(Connection con, Object[] antes, Object[] depois) throws SQLException {
            try (PreparedStatement ps = con.prepareStatement(
                    "UPDATE TELE_ORC SET CD_ORC_ETAPA = ?, CD_ETAPAS = ?, CD_TIPO = ? WHERE CD_ORC = ?")) {
                ps.setObject(1, depois[0]);
                ps.setObject(2, depois[2]);
                ps.setObject(3, depois[3]);
                ps.setObject(4, depois[1]);
                ps.executeUpdate();
            }
        }
    }

    // Sin Solution, Galderma e PBM

    /**
     * P_EST_PROD_DESCONTOS(empresa, filial, produto, convênio, cartão, é código de barras, cliente, quantidade, ...):
     * the product as the branch sells it (price, stock, EAN), found by its code or, when the sixth
     * argument is 1, by its barcode. No discount rule of the real procedure is applied: every
     * discount column is 0.
     */
    public static ResultSet produtoDescontos(Connection con, Integer cdEmp, Integer cdFilial, String cdProd, Integer cdConv, String cartao,
            Integer isCdProdBarra, Integer cdCli, Integer qtde, Integer aplicacao, String idPromocao, Integer isReceita, Integer cdFrmPgto,
            Integer p13, Integer cdVendedor, Integer cdParceiro, Integer p16, Integer propz) throws SQLException {
        String produto = Integer.valueOf(1).equals(isCdProdBarra) ? "(SELECT MIN(CD_PROD) FROM EST_PROD_CD_BARRA WHERE CD_BARRA = ?)" : "CAST(? AS INT)";
        String zeros = "0 AS MAIOR_PERC_DESC, 0 AS PERC_DESC_FIX, 0 AS TP_DESCONTO, '' AS DS_DESCONTO, 0 AS QTDE_PONTO_FIDEL, 0 AS CTR_PMC,"
                + " 0 AS PERC_DESC_FIDEL_MAX, 0 AS PROMO_INDUSTRIA, 0 AS FLAG_ALTERAR_PRECO, 0 AS PROD_USO_CONT, 0 AS FLAG_REQUER_RECEIT, 0 AS TP_PROD,"
                + " 0 AS PERC_DESC_LIMITE, 0 AS FLAG_DESCONTO_TICKET_BLQ, 0 AS LIBERA_VD_CONV, 0 AS VLR_CUSTO, 0 AS PRODUTO_CONTROLADO,"
                + " 0 AS QTDE_PROD_CAMPANHA, 0 AS CD_GRP, 0 AS QTD_PONTO_VENDA, 0 AS QTDE_PROD_MAX_CONV, 0 AS LMT_PROD_PONTO_VENDA, 0 AS PERC_DESC,"
                + " 1 AS APRES_QT_VD, 0 AS PERC_DESC_POS_PBM, 0 AS VLR_PMC, 0 AS CD_TBL_DESC, 0 AS TP_TBL_DESC, 0 AS TP_NIVEL, 0 AS CD_FAMILIA,"
                + " '' AS DS_FAMILIA, 0 AS QTDE_LIMITE_VENDA_FAMILIA";
        PreparedStatement ps = con.prepareStatement("SELECT P.CD_EMP, C.CD_FILIAL, P.CD_PROD, P.DS_PROD, COALESCE(PR.VLR_TABELA, 0) AS VLR_TABELA,"
                + " COALESCE(PR.VLR_OFERTA, 0) AS VLR_OFERTA, COALESCE(P.FLAG_VERBA_DESCON, 0) AS FLAG_VERBA_DESCON, COALESCE(P.FLAG_AGONISTAS, 0) AS FLAG_AGONISTAS,"
                + " C.QT_EST AS QTDE_ESTOQUE, (SELECT MIN(CD_BARRA) FROM EST_PROD_CD_BARRA B WHERE B.CD_PROD = P.CD_PROD) AS EAN, " + zeros
                + " FROM EST_PROD P INNER JOIN EST_PROD_CPL C ON C.CD_EMP = P.CD_EMP AND C.CD_PROD = P.CD_PROD AND C.CD_FILIAL = ?"
                + " LEFT JOIN EST_PROD_PRECO PR ON PR.CD_EMP = C.CD_EMP AND PR.CD_FILIAL = C.CD_FILIAL AND PR.CD_PROD = C.CD_PROD"
                + " WHERE P.CD_EMP = ? AND P.CD_PROD = " + produto);
        ps.setInt(1, cdFilial == null ? 0 : cdFilial);
        ps.setInt(2, cdEmp == null ? 0 : cdEmp);
        ps.setString(3, cdProd == null ? "0" : cdProd);
        return ps.executeQuery();
    }

    // senha, alerta de pedidos, registrar

    /** Trigger on TELE_OS_ETAPA: the stage just added becomes the service order's current stage. */
    public static class OsEtapaAtual implements Trigger {

        @Override
        public void fire(Connection con, Object[] antes, Object[] depois) throws SQLException {
            try (PreparedStatement ps = con.prepareStatement("UPDATE TELE_OS SET CD_OS_ETAPA = ? WHERE CD_OS = ?")) {
                ps.setObject(1, depois[0]);
                ps.setObject(2, depois[1]);
                ps.executeUpdate();
            }
        }
    }
}
