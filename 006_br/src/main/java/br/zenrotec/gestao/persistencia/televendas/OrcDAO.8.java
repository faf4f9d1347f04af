package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;

/**
 * Builds the SQL text for the order lookups below. Each method returns only the statement; the
 * caller binds the "?" placeholders in the order they appear.
 */
public class OrcDAO extends ObjetoDAO {

    /*
     * Orders in transit that have no active POS Connect order linked.
     * Parameters: CD_FILIAL, CD_ETAPAS, CD_TIPO.
     */
    private StringBuffer getSqlConsultaOrcamentoTransitoSemVinculoPedidoPOSConnect() {

        // The statement is built fresh on every call, so no text is shared between calls.
        StringBuffer sql = new StringBuffer();

        sql.append(" SELECT ");
        sql.append("    A.CD_ORC, ");
        sql.append("    A.CD_EMP, ");
        sql.append("    A.CD_FILIAL, ");
        sql.append("    A.CD_TURNO, ");
        sql.append("    A.CD_CLI, ");
        sql.append("    D.RZ_CLI, ");
        sql.append("    D.PESSOA, ");
        sql.append("    A.DTHR_PEDIDO, ");
        sql.append("    A.ENT_CEP, ");
        sql.append("    A.UTILIZA_DESC_PROPZ, ");
        sql.append("    A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("    LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
        sql.append("    LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
        sql.append("    A.ENT_DTHR, ");
        sql.append("    LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
        sql.append("    LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
        sql.append("    LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
        sql.append("    LTRIM(RTRIM(CID.UF))                                    AS UF, ");
        sql.append("    D.NM_FANT, ");
        sql.append("    CASE ");
        sql.append("        WHEN E.CD_ORC IS NULL THEN 0 ");
        sql.append("        ELSE 1 ");
        sql.append("    END                                                     AS ENVIA_NOTA, ");
        sql.append("    CASE ");
        sql.append("        WHEN F.CD_ORC IS NULL THEN 0 ");
        sql.append("        ELSE 1 ");
        sql.append("    END                                                     AS ENVIA_CARTAO, ");
        sql.append("    ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
        sql.append("    ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
        sql.append("    ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
        sql.append("    ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
        // Minutes left before the current stage must finish. The stage's time budget comes from
        // V_TELE_TEMPO_ETAPA: SEPARACAO for stage 2, CONFERENCIA for 3, SAIDA for 4, ENTREGA for
        // 5, and 0 for any other stage or a null budget. That budget is taken off ENT_DTHR, and
        // the result is compared with the branch-local clock. For example, ENT_DTHR 14:00 at stage
        // 3 with CONFERENCIA 20 gives a limit of 13:40; at 13:10 PRAZO is 30. Once the limit has
        // passed, the value is negative.
        sql.append("    DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
        sql.append("    ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
        sql.append("    A.CD_ORC_ETAPA, ");
        sql.append("    A.CD_ETAPAS, ");
        sql.append("    A.CD_TIPO, ");
        sql.append("    USU.CD_USU, ");
        sql.append("    USU.NM_USU, ");
        // These are constant empty strings, not values read from any table.
        sql.append("    ''                                                      AS DS_TIPO, ");
        sql.append("    ''                                                      AS DS_OBS_ETAPA, ");
        sql.append("    A.CD_ORC_ETAPA, ");
        sql.append("    SD.CD_SAIDA, ");
        sql.append("    EN.DS_ENTREGADOR, ");
        sql.append("    CID_RC_CLI.UF                                           AS UF_NFE, ");
        sql.append("    CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
        sql.append("    A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
        sql.append("    A.CD_FRM_PGTO , A.FRETE, ES.CD_RASTREIO, ");
        sql.append("    TRANSP.CD_TRANPORTADORA, ");
        sql.append("    TRANSP.CD_SERVICO, ");
        sql.append("    TRANSP.PESO, ");
        sql.append("    TRANSP.ALTURA, ");
        sql.append("    TRANSP.COMPRIMENTO, ");
        sql.append("    TRANSP.LARGURA, ");
        sql.append("    TRANSP.QTDE_VOLUME, ");
        sql.append("    TRANSP.NR_VOLUME, ");
        sql.append("    TRANSP.ESPECIE, ");
        sql.append("    TRANSP.MARCA, ");
        sql.append("    A.UTILIZA_DESC_PROPZ, ");
        sql.append("    A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("    A.OUTRAS_TAXAS, ");
        sql.append("    PRAT.FLAG_INTEGRACAO_ROBO, ");
        sql.append("    POSPEDIDO.TELE_ORC_CD_ORC, ");
        sql.append("    POSPEDIDO.ID_PEDIDO_POS_CONNECT, ");
        sql.append("    POSPEDIDO.STATUS_PEDIDO_POS_CONNECT, ");
        sql.append("    POSPEDIDO.DT_ENVIO_PEDIDO, ");
        sql.append("    POSPEDIDO.DT_ATUALIZACAO, ");
        sql.append("    POSTERMINAL.CD_FILIAL                                   AS POSTERMINAL_CD_FILIAL, ");
        sql.append("    POSTERMINAL.NUMERO_SERIE                                AS POSTERMINAL_NUMERO_SERIE, ");
        sql.append("    POSTERMINAL.DESCRICAO                                   AS POSTERMINAL_DESCRICAO, ");
        sql.append("    POSTERMINAL.STATUS                                      AS POSTERMINAL_STATUS ");
        sql.append(" FROM ");
        sql.append("    TELE_ORC AS A ");
        // This is an inner join. An order whose delivery type and branch have no row in
        // V_TELE_TEMPO_ETAPA is left out entirely, rather than getting a PRAZO with a zero budget.
        sql.append("    INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
        sql.append("    INNER JOIN RC_CLI AS D ");
        sql.append("        ON A.CD_EMP = D.CD_EMP ");
        sql.append("        AND A.CD_CLI = D.CD_CLI ");
        sql.append("    INNER JOIN VW_CEP AS C ");
        sql.append("        ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
        sql.append("    INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
        sql.append("        ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
        sql.append("    INNER JOIN GLB_CID AS CID ");
        sql.append("        ON CID_LOGRA.CD_CID = CID.CD_CID ");
        sql.append("    INNER JOIN GLB_CID AS CID_RC_CLI ");
        sql.append("        ON D.CD_CID = CID_RC_CLI.CD_CID ");
        // Both left joins only test whether a row exists, and that presence becomes the 0/1
        // ENVIA_NOTA and ENVIA_CARTAO columns. More than one row per order in either table would
        // repeat the order in the result.
        sql.append("    LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
        sql.append("        ON E.CD_ORC = A.CD_ORC ");
        sql.append("    LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
        sql.append("        ON F.CD_ORC = A.CD_ORC ");
        // This is an inner join on CD_ROTA. An order with a null CD_ROTA matches no route and is
        // left out. The ISNULL fallbacks for CD_ROTA and DS_ROTA above apply only to rows that do
        // match.
        sql.append("    INNER JOIN RC_CLI_ROTA AS R ");
        sql.append("        ON A.CD_EMP = R.CD_EMP ");
        sql.append("        AND A.CD_ROTA = R.CD_ROTA ");
        sql.append("    INNER JOIN TELE_ORC_ETAPA AS ET ");
        sql.append("        ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
        sql.append("    INNER JOIN GLB_USU AS USU ");
        sql.append("        ON ET.CD_USU = USU.CD_USU ");
        sql.append("    INNER JOIN TELE_TIPO_ETAPA AS TE ");
        sql.append("        ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
        // From here to the TELE_ENTREGADOR join, all joins are inner. Only orders whose current
        // stage has a dispatch record with a delivery person are returned. If a stage had several
        // TELE_ORC_ETAPA_SAIDA rows, the order would appear once per row.
        sql.append("    INNER JOIN TELE_ORC_ETAPA_SAIDA ES ");
        sql.append("        ON ET.CD_ORC_ETAPA = ES.CD_ORC_ETAPA ");
        sql.append("    INNER JOIN TELE_SAIDA SD ");
        sql.append("        ON ES.CD_SAIDA = SD.CD_SAIDA ");
        sql.append("    INNER JOIN TELE_ENTREGADOR EN ");
        sql.append("        ON SD.CD_ENTREGADOR = EN.CD_ENTREGADOR ");
        // Transport details are optional. Orders without them come back with null TRANSP columns.
        sql.append("    LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
        sql.append("        ON A.CD_ORC = TRANSP.CD_ORC ");
        sql.append("    LEFT JOIN POS_CONNECT_PEDIDO AS POSPEDIDO ");
        sql.append("        ON A.CD_ORC = POSPEDIDO.TELE_ORC_CD_ORC ");
        // This status filter belongs in the ON clause, not in WHERE. An order whose only POS
        // Connect rows have status 5 or 6 still joins, with null POSPEDIDO columns. Moving the
        // filter to WHERE would drop such orders from every query built this way.
        sql.append("        AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");
        sql.append("    LEFT JOIN POS_CONNECT_TERMINAL AS POSTERMINAL ");
        sql.append("        ON POSPEDIDO.NUMERO_SERIE_TERMINAL_POS = POSTERMINAL.NUMERO_SERIE ");
        // FLAG_INTEGRACAO_ROBO is 1 for an order if any of its items sits on a shelf with the flag
        // set. Items with no shelf row count as 0. Because this is an inner join, an order with no
        // items, or none found in EST_PROD_CPL for its company and branch, is left out.
        sql.append("    INNER JOIN (SELECT ");
        sql.append("                    I.CD_ORC, ");
        sql.append("                    MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
        sql.append("                FROM ");
        sql.append("                    TELE_ORC O ");
        sql.append("                    INNER JOIN TELE_ORC_ITEM I ON ");
        sql.append("                        O.CD_ORC = I.CD_ORC ");
        sql.append("                    INNER JOIN EST_PROD_CPL C ON ");
        sql.append("                        O.CD_EMP = C.CD_EMP ");
        sql.append("                        AND O.CD_FILIAL = C.CD_FILIAL ");
        sql.append("                        AND I.CD_PROD = C.CD_PROD ");
        sql.append("                    LEFT JOIN EST_PROD_PRT P ON ");
        sql.append("                        C.CD_EMP = P.CD_EMP ");
        sql.append("                        AND C.PRAT = P.CD_PRT ");
        sql.append("                GROUP BY ");
        sql.append("                    I.CD_ORC) PRAT ON ");
        sql.append("                    A.CD_ORC = PRAT.CD_ORC ");
        sql.append(" WHERE ");
        // The company is fixed to 1 in the text. The bound parameters are, in order: branch,
        // stage, type.
        sql.append("     A.CD_EMP = 1 AND A.CD_FILIAL = ? ");
        sql.append("     AND A.CD_ETAPAS = ? ");
        sql.append("     AND A.CD_TIPO = ? ");
        // Together with the LEFT JOIN above, this keeps only orders with no POS Connect row
        // outside statuses 5 and 6. An order with at least one such row has a non-null status and
        // is excluded. All POSPEDIDO and POSTERMINAL columns are therefore null in this result.
        sql.append("     AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT IS NULL ");
        // Earliest delivery time first.
        sql.append(" ORDER BY A.ENT_DTHR ASC ");

        return sql;

    }

    /*
     * Orders whose codes are in the given list.
     * Parameters: CD_FILIAL, CD_ETAPAS.
     */
    private StringBuffer getSqlConsultaOrcamentoPorListaCodigoOrcamento(int[] cds_orc) {

        StringBuffer sql = new StringBuffer();

        sql.append(" SELECT ");
        sql.append("    A.CD_ORC, ");
        sql.append("    A.CD_EMP, ");
        sql.append("    A.CD_FILIAL, ");
        sql.append("    A.CD_TURNO, ");
        sql.append("    A.CD_CLI, ");
        sql.append("    D.RZ_CLI, ");
        sql.append("    D.PESSOA, ");
        sql.append("    A.DTHR_PEDIDO, ");
        sql.append("    A.ENT_CEP, ");
        sql.append("    A.UTILIZA_DESC_PROPZ, ");
        sql.append("    A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("    LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
        sql.append("    LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
        sql.append("    A.ENT_DTHR, ");
        sql.append("    LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
        sql.append("    LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
        sql.append("    LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
        sql.append("    LTRIM(RTRIM(CID.UF))                                    AS UF, ");
        sql.append("    D.NM_FANT, ");
        sql.append("    CASE ");
        sql.append("        WHEN E.CD_ORC IS NULL THEN 0 ");
        sql.append("        ELSE 1 ");
        sql.append("    END                                                     AS ENVIA_NOTA, ");
        sql.append("    CASE ");
        sql.append("        WHEN F.CD_ORC IS NULL THEN 0 ");
        sql.append("        ELSE 1 ");
        sql.append("    END                                                     AS ENVIA_CARTAO, ");
        sql.append("    ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
        sql.append("    ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
        sql.append("    ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
        sql.append("    ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
        sql.append("    DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
        sql.append("    ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
        sql.append("    A.CD_ORC_ETAPA, ");
        sql.append("    A.CD_ETAPAS, ");
        sql.append("    A.CD_TIPO, ");
        sql.append("    USU.CD_USU, ");
        sql.append("    USU.NM_USU, ");
        sql.append("    ''                                                      AS DS_TIPO, ");
        sql.append("    ''                                                      AS DS_OBS_ETAPA, ");
        sql.append("    A.CD_ORC_ETAPA, ");
        sql.append("    SD.CD_SAIDA, ");
        sql.append("    EN.DS_ENTREGADOR, ");
        sql.append("    CID_RC_CLI.UF                                           AS UF_NFE, ");
        sql.append("    CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
        sql.append("    A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
        sql.append("    A.CD_FRM_PGTO , A.FRETE, ES.CD_RASTREIO, ");
        sql.append("    TRANSP.CD_TRANPORTADORA, ");
        sql.append("    TRANSP.CD_SERVICO, ");
        sql.append("    TRANSP.PESO, ");
        sql.append("    TRANSP.ALTURA, ");
        sql.append("    TRANSP.COMPRIMENTO, ");
        sql.append("    TRANSP.LARGURA, ");
        sql.append("    TRANSP.QTDE_VOLUME, ");
        sql.append("    TRANSP.NR_VOLUME, ");
        sql.append("    TRANSP.ESPECIE, ");
        sql.append("    TRANSP.MARCA, ");
        sql.append("    A.UTILIZA_DESC_PROPZ, ");
        sql.append("    A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("    A.OUTRAS_TAXAS, ");
        sql.append("    PRAT.FLAG_INTEGRACAO_ROBO, ");
        sql.append("    POSPEDIDO.TELE_ORC_CD_ORC, ");
        sql.append("    POSPEDIDO.ID_PEDIDO_POS_CONNECT, ");
        sql.append("    POSPEDIDO.STATUS_PEDIDO_POS_CONNECT, ");
        sql.append("    POSPEDIDO.DT_ENVIO_PEDIDO, ");
        sql.append("    POSPEDIDO.DT_ATUALIZACAO, ");
        sql.append("    POSTERMINAL.CD_FILIAL                                   AS POSTERMINAL_CD_FILIAL, ");
        sql.append("    POSTERMINAL.NUMERO_SERIE                                AS POSTERMINAL_NUMERO_SERIE, ");
        sql.append("    POSTERMINAL.DESCRICAO                                   AS POSTERMINAL_DESCRICAO, ");
        sql.append("    POSTERMINAL.STATUS                                      AS POSTERMINAL_STATUS ");
        sql.append(" FROM ");
        sql.append("    TELE_ORC AS A ");
        // Same inner-join rules as the query above apply: there must be a timing row for the
        // delivery type and branch. Requested codes that fail any inner join below are also
        // silently missing from the result.
        sql.append("    INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
        sql.append("    INNER JOIN RC_CLI AS D ");
        sql.append("        ON A.CD_EMP = D.CD_EMP ");
        sql.append("        AND A.CD_CLI = D.CD_CLI ");
        sql.append("    INNER JOIN VW_CEP AS C ");
        sql.append("        ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
        sql.append("    INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
        sql.append("        ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
        sql.append("    INNER JOIN GLB_CID AS CID ");
        sql.append("        ON CID_LOGRA.CD_CID = CID.CD_CID ");
        sql.append("    INNER JOIN GLB_CID AS CID_RC_CLI ");
        sql.append("        ON D.CD_CID = CID_RC_CLI.CD_CID ");
        sql.append("    LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
        sql.append("        ON E.CD_ORC = A.CD_ORC ");
        sql.append("    LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
        sql.append("        ON F.CD_ORC = A.CD_ORC ");
        sql.append("    INNER JOIN RC_CLI_ROTA AS R ");
        sql.append("        ON A.CD_EMP = R.CD_EMP ");
        sql.append("        AND A.CD_ROTA = R.CD_ROTA ");
        sql.append("    INNER JOIN TELE_ORC_ETAPA AS ET ");
        sql.append("        ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
        sql.append("    INNER JOIN GLB_USU AS USU ");
        sql.append("        ON ET.CD_USU = USU.CD_USU ");
        sql.append("    INNER JOIN TELE_TIPO_ETAPA AS TE ");
        sql.append("        ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
        sql.append("    INNER JOIN TELE_ORC_ETAPA_SAIDA ES ");
        sql.append("        ON ET.CD_ORC_ETAPA = ES.CD_ORC_ETAPA ");
        sql.append("    INNER JOIN TELE_SAIDA SD ");
        sql.append("        ON ES.CD_SAIDA = SD.CD_SAIDA ");
        sql.append("    INNER JOIN TELE_ENTREGADOR EN ");
        sql.append("        ON SD.CD_ENTREGADOR = EN.CD_ENTREGADOR ");
        sql.append("    LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
        sql.append("        ON A.CD_ORC = TRANSP.CD_ORC ");
        sql.append("    LEFT JOIN POS_CONNECT_PEDIDO AS POSPEDIDO ");
        sql.append("        ON A.CD_ORC = POSPEDIDO.TELE_ORC_CD_ORC ");
        // This filter is in the ON clause, as in the query above. Here, with no IS NULL test in
        // WHERE, an order linked only to status 5 or 6 rows still appears, just with null POS
        // Connect columns.
        sql.append("        AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");
        sql.append("    LEFT JOIN POS_CONNECT_TERMINAL AS POSTERMINAL ");
        sql.append("        ON POSPEDIDO.NUMERO_SERIE_TERMINAL_POS = POSTERMINAL.NUMERO_SERIE ");
        // This has the same per-order flag rule as the query above. A requested order with no
        // matching items is not returned.
        sql.append("    INNER JOIN (SELECT ");
        sql.append("                    I.CD_ORC, ");
        sql.append("                    MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
        sql.append("                FROM ");
        sql.append("                    TELE_ORC O ");
        sql.append("                    INNER JOIN TELE_ORC_ITEM I ON ");
        sql.append("                        O.CD_ORC = I.CD_ORC ");
        sql.append("                    INNER JOIN EST_PROD_CPL C ON ");
        sql.append("                        O.CD_EMP = C.CD_EMP ");
        sql.append("                        AND O.CD_FILIAL = C.CD_FILIAL ");
        sql.append("                        AND I.CD_PROD = C.CD_PROD ");
        sql.append("                    LEFT JOIN EST_PROD_PRT P ON ");
        sql.append("                        C.CD_EMP = P.CD_EMP ");
        sql.append("                        AND C.PRAT = P.CD_PRT ");
        sql.append("                GROUP BY ");
        sql.append("                    I.CD_ORC) PRAT ON ");
        sql.append("                    A.CD_ORC = PRAT.CD_ORC ");
        sql.append(" WHERE ");
        // The company is fixed to 1 here as well. The bound parameters are branch, then stage.
        sql.append("     A.CD_EMP = 1 ");
        sql.append("     AND A.CD_FILIAL = ? ");
        sql.append("     AND A.CD_ETAPAS = ? ");
        // The codes are joined with commas into the statement itself. Since they are ints, only
        // digits and minus signs can reach the SQL. A different set of codes produces a different
        // statement text.
        sql.append("     AND A.CD_ORC IN (").append(Utils.arrayToString(cds_orc, ",")).append(") ");
        // Rows come back ordered by delivery time, not in the order of the given codes.
        sql.append(" ORDER BY A.ENT_DTHR ASC ");

        return sql;

    }

}
