package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.persistencia.ObjetoDAO;

/**
 * Data access for tele-sales orders. Among its helpers are the ones that build
 * the SQL text for querying orders in transit by deliverer and POS status,
 * orders with return steps, and the prescription data of an order item.
 */
public class OrcDAO extends ObjetoDAO {

    /**
     * Builds the SQL for orders in transit: each row must have an exit step (TELE_ORC_ETAPA_SAIDA,
     * TELE_SAIDA) and a deliverer, since those are inner joins. Binds three parameters in order:
     * branch (CD_FILIAL), step (CD_ETAPAS), type (CD_TIPO). The result set exposes the same
     * leading column names as getSqlConsultaOrcamentoRetorno, plus the POS columns.
     */
    private StringBuilder getSqlConsultaOrcamentoTransitoByEntregadorAndStatusPOS(
            int cdEntregador, int statusPedidoPos) {
        // Returns the builder, not a String, so the caller can still append to it before
        // executing.
        StringBuilder sb = new StringBuilder();
        // PRAZO is the minutes left from the branch's local time until ENT_DTHR, after the time
        // budget for the current step is taken off the deadline. Example: deadline 14:00, step 3
        // with CONFERENCIA = 30, branch clock 13:00 gives DATEDIFF(13:00, 13:30) = 30. Steps
        // outside 2 to 5, or a null budget, subtract 0. A negative PRAZO means the adjusted
        // deadline has passed.
        sb.append("SELECT ")
            .append("    A.CD_ORC, A.CD_EMP, A.CD_FILIAL, A.CD_TURNO, A.CD_CLI, D.RZ_CLI, D.PESSOA, ")
            .append("    A.DTHR_PEDIDO, A.ENT_CEP, A.UTILIZA_DESC_PROPZ, A.CPF_DESCONTO_PARCEIRO, ")
            .append("    LTRIM(RTRIM(A.ENT_COMPLEMENTO)) AS ENT_COMPLEMENTO, ")
            .append("    LTRIM(RTRIM(A.ENT_REFENTREGA))  AS ENT_REFENTREGA, A.ENT_DTHR, ")
            .append("    LTRIM(RTRIM(C.ENDERECO)) AS ENDERECO, LTRIM(RTRIM(CID_LOGRA.BAIRRO)) AS BAIRRO, ")
            .append("    LTRIM(RTRIM(CID.DS_CID)) AS CIDADE, LTRIM(RTRIM(CID.UF)) AS UF, D.NM_FANT, ")
            .append("    CASE WHEN E.CD_ORC IS NULL THEN 0 ELSE 1 END AS ENVIA_NOTA, ")
            .append("    CASE WHEN F.CD_ORC IS NULL THEN 0 ELSE 1 END AS ENVIA_CARTAO, ")
            .append("    ISNULL(A.ORG_PEDIDO, 0) AS ORG_PEDIDO, ")
            .append("    ISNULL(A.PROD_CONTROLADO, 0) AS PROD_CONTROLADO, ")
            .append("    ISNULL(A.CD_ROTA, 0) AS CD_ROTA, ")
            .append("    ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA') AS DS_ROTA, ")
            .append("    DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS ")
            .append("        WHEN 2 THEN (SEPARACAO) ")
            .append("        WHEN 3 THEN (CONFERENCIA) ")
            .append("        WHEN 4 THEN (SAIDA) ")
            .append("        WHEN 5 THEN (ENTREGA) ")
            .append("        ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ")
            .append("    ISNULL(A.ENTREGA_BALCAO, 0) AS ENTREGA_BALCAO,  A.CD_ORC_ETAPA, ")
            .append("    A.CD_ETAPAS, A.CD_TIPO, USU.CD_USU, USU.NM_USU,  '' AS DS_TIPO, '' AS DS_OBS_ETAPA,  A.CD_ORC_ETAPA, ")
            .append("    SD.CD_SAIDA, EN.DS_ENTREGADOR, CID_RC_CLI.UF AS UF_NFE, CID_RC_CLI.CD_CID AS CD_CID_NFE,   A.VLR_ORCAMENTO, A.VLR_TROCO, ")
            .append("    A.CD_FRM_PGTO, A.FRETE, ES.CD_RASTREIO, TRANSP.CD_TRANPORTADORA, ")
            .append("    TRANSP.CD_SERVICO, TRANSP.PESO, TRANSP.ALTURA, TRANSP.COMPRIMENTO, TRANSP.LARGURA, ")
            .append("    TRANSP.QTDE_VOLUME, TRANSP.NR_VOLUME, TRANSP.ESPECIE, TRANSP.MARCA, ")
            .append("    A.UTILIZA_DESC_PROPZ, A.CPF_DESCONTO_PARCEIRO, A.OUTRAS_TAXAS, ")
            .append("    POSPEDIDO.TELE_ORC_CD_ORC, ")
            .append("    POSPEDIDO.ID_PEDIDO_POS_CONNECT, ")
            .append("    POSPEDIDO.STATUS_PEDIDO_POS_CONNECT, ")
            .append("    POSPEDIDO.DT_ENVIO_PEDIDO, ")
            .append("    POSPEDIDO.DT_ATUALIZACAO, ")
            .append("    POSTERMINAL.CD_FILIAL AS POSTERMINAL_CD_FILIAL, ")
            .append("    POSTERMINAL.NUMERO_SERIE AS POSTERMINAL_NUMERO_SERIE, ")
            .append("    POSTERMINAL.DESCRICAO AS POSTERMINAL_DESCRICAO, ")
            .append("    POSTERMINAL.STATUS AS POSTERMINAL_STATUS, ")
            .append("    PRAT.FLAG_INTEGRACAO_ROBO ")
            .append("FROM TELE_ORC AS A ")
            .append("    INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL  ")
            .append("    INNER JOIN RC_CLI AS D ON A.CD_EMP = D.CD_EMP AND A.CD_CLI = D.CD_CLI ")
            .append("    INNER JOIN VW_CEP AS C ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ")
            .append("    INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ")
            .append("    INNER JOIN GLB_CID AS CID ON CID_LOGRA.CD_CID = CID.CD_CID ")
            .append("    INNER JOIN GLB_CID AS CID_RC_CLI ON D.CD_CID = CID_RC_CLI.CD_CID ")
            .append("    LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ON E.CD_ORC = A.CD_ORC ")
            .append("    LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ON F.CD_ORC = A.CD_ORC ")
            .append("    INNER JOIN RC_CLI_ROTA AS R ON A.CD_EMP = R.CD_EMP AND A.CD_ROTA = R.CD_ROTA ")
            .append("    INNER JOIN TELE_ORC_ETAPA AS ET ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ")
            .append("    INNER JOIN GLB_USU AS USU ON ET.CD_USU = USU.CD_USU ")
            .append("    INNER JOIN TELE_TIPO_ETAPA AS TE ON ET.CD_ETAPAS = TE.CD_ETAPAS ")
            .append("    INNER JOIN TELE_ORC_ETAPA_SAIDA ES ON ET.CD_ORC_ETAPA = ES.CD_ORC_ETAPA ")
            .append("    INNER JOIN TELE_SAIDA SD ON ES.CD_SAIDA = SD.CD_SAIDA ")
            .append("    INNER JOIN TELE_ENTREGADOR EN ON SD.CD_ENTREGADOR = EN.CD_ENTREGADOR ")
            .append("    LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ON A.CD_ORC = TRANSP.CD_ORC ")
            .append("    LEFT JOIN POS_CONNECT_PEDIDO AS POSPEDIDO ON A.CD_ORC = POSPEDIDO.TELE_ORC_CD_ORC AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ")
            .append("    LEFT JOIN POS_CONNECT_TERMINAL AS POSTERMINAL ON POSPEDIDO.NUMERO_SERIE_TERMINAL_POS = POSTERMINAL.NUMERO_SERIE ")
            .append("    INNER JOIN (SELECT I.CD_ORC, MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ")
            .append("                FROM TELE_ORC O  ")
            .append("                    INNER JOIN TELE_ORC_ITEM I ON O.CD_ORC = I.CD_ORC ")
            .append("                    INNER JOIN EST_PROD_CPL C ON O.CD_EMP = C.CD_EMP AND O.CD_FILIAL = C.CD_FILIAL AND I.CD_PROD = C.CD_PROD ")
            .append("                    LEFT JOIN EST_PROD_PRT P ON C.CD_EMP = P.CD_EMP AND C.PRAT = P.CD_PRT  ")
            .append("                GROUP BY I.CD_ORC) PRAT ON A.CD_ORC = PRAT.CD_ORC ")
            .append("WHERE A.CD_EMP = 1 ")
            .append("    AND    A.CD_FILIAL     = ? ")
            .append("    AND A.CD_ETAPAS    = ? ")
            .append("    AND A.CD_TIPO        = ? ");
        // A zero deliverer code means no deliverer filter. Any other value is concatenated into
        // the SQL text, not bound as a '?' parameter, so the bound parameter count stays at three
        // either way.
        if (cdEntregador != 0) {
            sb.append("    AND    EN.CD_ENTREGADOR = ")
                .append(cdEntregador)
                .append(" ");
        }
        // A zero status means no POS status filter. The POS join only matches orders whose status
        // is not 5 or 6. Because this condition sits in WHERE, a nonzero filter also drops orders
        // with no matching POS row, since their POSPEDIDO columns are NULL.
        if (statusPedidoPos != 0) {
            sb.append("    AND    POSPEDIDO.STATUS_PEDIDO_POS_CONNECT = ")
                .append(statusPedidoPos)
                .append(" ");
        }
        // Earliest delivery deadline first. This clause must stay last, so any filters have to be
        // appended before it.
        sb.append("ORDER BY A.ENT_DTHR ASC");
        return sb;
    }

    /**
     * Builds the SQL for orders with a return step. The rows come from TELE_ORC_ETAPA_RETORNO and
     * its return reason, not from an exit, so CD_SAIDA is fixed at 0 and DS_ENTREGADOR and
     * CD_RASTREIO are empty. DS_TIPO carries the return reason and DS_OBS_ETAPA the exit-return
     * description. This keeps the result shape compatible with the transit query. It binds the
     * same three parameters in the same order: branch, step, type.
     */
    private StringBuffer getSqlConsultaOrcamentoRetorno() {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT A.CD_ORC, ");
        sql.append("       A.CD_EMP, ");
        sql.append("       A.CD_FILIAL, ");
        sql.append("       A.CD_TURNO, ");
        sql.append("       A.CD_CLI, ");
        sql.append("       D.RZ_CLI, ");
        sql.append("       D.PESSOA, ");
        sql.append("       A.DTHR_PEDIDO, ");
        sql.append("       A.ENT_CEP, ");
        sql.append("       A.UTILIZA_DESC_PROPZ, ");
        sql.append("       A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("       LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
        sql.append("       LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
        sql.append("       A.ENT_DTHR, ");
        sql.append("       LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
        sql.append("       LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
        sql.append("       LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
        sql.append("       LTRIM(RTRIM(CID.UF))                                    AS UF, ");
        sql.append("       D.NM_FANT, ");
        sql.append("       CASE ");
        sql.append("         WHEN E.CD_ORC IS NULL THEN 0 ");
        sql.append("         ELSE 1 ");
        sql.append("       END                                                     AS ENVIA_NOTA, ");
        sql.append("       CASE ");
        sql.append("         WHEN F.CD_ORC IS NULL THEN 0 ");
        sql.append("         ELSE 1 ");
        sql.append("       END                                                     AS ENVIA_CARTAO, ");
        sql.append("       ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
        sql.append("       ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
        sql.append("       ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
        sql.append("       ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
        // Same PRAZO calculation as in the transit query: the deadline moves back by the current
        // step's budget, and the difference is taken against the branch-local clock.
        sql.append("       DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
        sql.append("       ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
        sql.append("       A.CD_ORC_ETAPA, ");
        sql.append("       A.CD_ETAPAS, ");
        sql.append("       A.CD_TIPO, ");
        sql.append("       USU.CD_USU, ");
        sql.append("       USU.NM_USU, ");
        sql.append("       MR.DS_RETORNO                                           AS DS_TIPO, ");
        sql.append("       SR.DS_RETORNO                                           AS DS_OBS_ETAPA, ");
        sql.append("       A.CD_ORC_ETAPA, ");
        // Constant placeholders keep column names aligned with the transit query, so one row
        // reader can serve both.
        sql.append("       0                                                       AS CD_SAIDA, ");
        sql.append("       ''                                                      AS DS_ENTREGADOR, ");
        sql.append("       CID_RC_CLI.UF                                           AS UF_NFE, ");
        sql.append("       CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
        sql.append("       A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
        sql.append("       A.CD_FRM_PGTO ,A.FRETE, '' AS CD_RASTREIO, ");
        sql.append("       TRANSP.CD_TRANPORTADORA, ");
        sql.append("       TRANSP.CD_SERVICO, ");
        sql.append("       TRANSP.PESO, ");
        sql.append("       TRANSP.ALTURA, ");
        sql.append("       TRANSP.COMPRIMENTO, ");
        sql.append("       TRANSP.LARGURA, ");
        sql.append("       TRANSP.QTDE_VOLUME, ");
        sql.append("       TRANSP.NR_VOLUME, ");
        sql.append("       TRANSP.ESPECIE, ");
        sql.append("       TRANSP.MARCA, ");
        sql.append("       A.UTILIZA_DESC_PROPZ, ");
        sql.append("       A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("       A.OUTRAS_TAXAS, ");
        sql.append(" PRAT.FLAG_INTEGRACAO_ROBO ");
        sql.append("FROM   TELE_ORC AS A ");
        sql.append("       INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
        sql.append("       INNER JOIN RC_CLI AS D ");
        sql.append("               ON A.CD_EMP = D.CD_EMP ");
        sql.append("                  AND A.CD_CLI = D.CD_CLI ");
        sql.append("       INNER JOIN VW_CEP AS C ");
        sql.append("               ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
        sql.append("       INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
        sql.append("               ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
        sql.append("       INNER JOIN GLB_CID AS CID ");
        sql.append("               ON CID_LOGRA.CD_CID = CID.CD_CID ");
        sql.append("       INNER JOIN GLB_CID AS CID_RC_CLI ");
        sql.append("               ON D.CD_CID = CID_RC_CLI.CD_CID ");
        sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
        sql.append("                    ON E.CD_ORC = A.CD_ORC ");
        sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
        sql.append("                    ON F.CD_ORC = A.CD_ORC ");
        sql.append("       INNER JOIN RC_CLI_ROTA AS R ");
        sql.append("               ON A.CD_EMP = R.CD_EMP ");
        sql.append("                  AND A.CD_ROTA = R.CD_ROTA ");
        sql.append("       INNER JOIN TELE_ORC_ETAPA AS ET ");
        sql.append("               ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
        sql.append("       INNER JOIN GLB_USU AS USU ");
        sql.append("               ON ET.CD_USU = USU.CD_USU ");
        sql.append("       INNER JOIN TELE_TIPO_ETAPA AS TE ");
        sql.append("               ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
        // Inner joins through the return tables: an order whose current step has no return record,
        // or whose return has no reason, is left out.
        sql.append("       INNER JOIN TELE_ORC_ETAPA_RETORNO ER ");
        sql.append("               ON ET.CD_ORC_ETAPA = ER.CD_ORC_ETAPA ");
        sql.append("       INNER JOIN TELE_SAIDA_RETORNO SR ");
        sql.append("               ON ER.CD_SAIDA_RETORNO = SR.CD_SAIDA_RETORNO ");
        sql.append("       INNER JOIN TELE_MOTIVO_RETORNO MR ");
        sql.append("               ON SR.CD_RETORNO = MR.CD_RETORNO ");
        sql.append("       LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
        sql.append("               ON A.CD_ORC = TRANSP.CD_ORC ");
        // FLAG_INTEGRACAO_ROBO for the order is the highest flag among its items' shelves, so a
        // single flagged item marks the whole order. Items whose shelf has no EST_PROD_PRT row
        // count as 0. Because this is an inner join, an order with no items, or with no
        // EST_PROD_CPL row for its branch, does not appear at all.
        sql.append(" INNER JOIN (SELECT ");
        sql.append("    I.CD_ORC, MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
        sql.append(" FROM ");
        sql.append(" \tTELE_ORC O ");
        sql.append(" \tINNER JOIN TELE_ORC_ITEM I ON ");
        sql.append(" \t\tO.CD_ORC = I.CD_ORC ");
        sql.append(" \tINNER JOIN EST_PROD_CPL C ON ");
        sql.append(" \t\tO.CD_EMP = C.CD_EMP ");
        sql.append(" \t\tAND O.CD_FILIAL = C.CD_FILIAL ");
        sql.append(" \t\tAND I.CD_PROD = C.CD_PROD ");
        sql.append(" \tLEFT JOIN EST_PROD_PRT P ON ");
        sql.append(" \t\tC.CD_EMP = P.CD_EMP ");
        sql.append(" \t\tAND C.PRAT = P.CD_PRT ");
        sql.append(" GROUP BY ");
        sql.append(" \tI.CD_ORC) PRAT ON ");
        sql.append("    A.CD_ORC = PRAT.CD_ORC ");
        // Company code 1 is fixed in the text and is not a parameter.
        sql.append("WHERE A.CD_EMP = 1 AND  A.CD_FILIAL = ? ");
        sql.append("       AND A.CD_ETAPAS = ? ");
        sql.append("       AND A.CD_TIPO = ? ");
        sql.append("ORDER  BY A.ENT_DTHR ASC ");
        return sql;
    }

    /**
     * Prescription (doctor) data for one order item. It binds a single parameter, CD_ORC_ITEM, and
     * the company is fixed at 1. SELECT * means the returned columns follow the table definition.
     */
    private StringBuffer getSqlConsutaReceitaItem() {
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT * ");
        sql.append(" FROM TELE_ORC_GLB_MEDICO");
        sql.append(" WHERE  CD_ORC_ITEM = ? ");
        sql.append("       AND CD_EMP = 1 ");
        return sql;
    }

}
