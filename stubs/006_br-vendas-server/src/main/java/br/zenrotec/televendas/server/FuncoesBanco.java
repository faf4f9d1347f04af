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
}
