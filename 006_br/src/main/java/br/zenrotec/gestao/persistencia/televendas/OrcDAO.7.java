package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.persistencia.ObjetoDAO;

public class OrcDAO extends ObjetoDAO {

	/**
	 * Builds the query listing orders with open pendencies on their current stage, one row per
	 * pendency, for a branch, stage and type.
	 */
	private StringBuffer getSqlConsultaOrcamentoPendencia() {

		StringBuffer Sql = new StringBuffer();
		Sql.append("SELECT        A.CD_ORC, ");
		Sql.append("              A.CD_EMP, ");
		Sql.append("              A.CD_FILIAL, ");
		Sql.append("              A.CD_TURNO, ");
		Sql.append("              A.CD_CLI, ");
		Sql.append("              D.RZ_CLI, ");
		Sql.append("              D.PESSOA, ");
		Sql.append("              A.DTHR_PEDIDO, ");
		Sql.append("              A.ENT_CEP, ");
		Sql.append("              A.UTILIZA_DESC_PROPZ, ");
		Sql.append("              A.CPF_DESCONTO_PARCEIRO, ");
		Sql.append("              LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
		Sql.append("              LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
		Sql.append("              A.ENT_DTHR, ");
		Sql.append("              LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
		Sql.append("              LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
		Sql.append("              LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
		Sql.append("              LTRIM(RTRIM(CID.UF))                                    AS UF, ");
		Sql.append("              D.NM_FANT, ");
		Sql.append("              CASE ");
		Sql.append("                WHEN E.CD_ORC IS NULL THEN 0 ");
		Sql.append("                ELSE 1 ");
		Sql.append("              END                                                     AS ENVIA_NOTA, ");
		Sql.append("              CASE ");
		Sql.append("                WHEN F.CD_ORC IS NULL THEN 0 ");
		Sql.append("                ELSE 1 ");
		Sql.append("              END                                                     AS ENVIA_CARTAO, ");
		Sql.append("              ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
		Sql.append("              ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
		Sql.append("              ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
		Sql.append("              ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
		// PRAZO is the minutes left until ENT_DTHR minus the stage time for the current CD_ETAPAS,
		// measured from the branch's local clock. Example: delivery at 14:00, CD_ETAPAS 3 with
		// CONFERENCIA of 30, clock at 13:00 gives 13:30 minus 13:00 = 30. A negative value means
		// the stage deadline has already passed. Stages other than 2 to 5, or a null stage time,
		// subtract 0.
		Sql.append("               DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
		Sql.append("              ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
		Sql.append("              A.CD_ORC_ETAPA, ");
		Sql.append("              A.CD_ETAPAS, ");
		Sql.append("              A.CD_TIPO, ");
		Sql.append("              USU.CD_USU, ");
		Sql.append("              USU.NM_USU, ");
		Sql.append("              TTP.DS_PENDENCIA                                        AS DS_TIPO, ");
		Sql.append("              TP.DS_PENDENCIA                                         AS DS_OBS_ETAPA, ");
		Sql.append("              A.CD_ORC_ETAPA, ");
		// Fixed placeholders keep this result set shaped like the transit query, which fills
		// CD_SAIDA, DS_ENTREGADOR and CD_RASTREIO from dispatch tables.
		Sql.append("              0 AS CD_SAIDA, ");
		Sql.append("              '' AS DS_ENTREGADOR, ");
		Sql.append("              CID_RC_CLI.UF                                           AS UF_NFE, ");
		Sql.append("              CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
		Sql.append("       A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
		Sql.append("       A.CD_FRM_PGTO, A.FRETE, '' AS CD_RASTREIO, ");
		// A missing transport row reports carrier -1 here, while the transit query leaves
		// CD_TRANPORTADORA null in that case.
		Sql.append("       COALESCE(TRANSP.CD_TRANPORTADORA, -1) AS CD_TRANPORTADORA, ");
		Sql.append("       TRANSP.CD_SERVICO, ");
		Sql.append("       TRANSP.PESO, ");
		Sql.append("       TRANSP.ALTURA, ");
		Sql.append("       TRANSP.COMPRIMENTO, ");
		Sql.append("       TRANSP.LARGURA, ");
		Sql.append("       TRANSP.QTDE_VOLUME, ");
		Sql.append("       TRANSP.NR_VOLUME, ");
		Sql.append("       TRANSP.ESPECIE, ");
		Sql.append("       TRANSP.MARCA ");

		// These columns repeat ones already selected above; readers matching by name see duplicate
		// labels, so positional reads must count them.
		Sql.append("       ,A.UTILIZA_DESC_PROPZ ");
		Sql.append("       ,A.CPF_DESCONTO_PARCEIRO ");
		Sql.append("       ,A.OUTRAS_TAXAS ");
		Sql.append("       ,PRAT.FLAG_INTEGRACAO_ROBO ");
		Sql.append("       ,A.CD_FRM_PGTO, A.FRETE, '' AS CD_RASTREIO ");

		Sql.append("FROM   TELE_ORC AS A ");
		// Inner join: an order whose delivery type and branch have no row in V_TELE_TEMPO_ETAPA is
		// left out. SEPARACAO, CONFERENCIA, SAIDA and ENTREGA in PRAZO come from this view.
		Sql.append("       INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
		Sql.append("       INNER JOIN RC_CLI AS D ");
		Sql.append("               ON A.CD_EMP = D.CD_EMP ");
		Sql.append("                  AND A.CD_CLI = D.CD_CLI ");
		Sql.append("       INNER JOIN VW_CEP AS C ");
		Sql.append("               ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
		Sql.append("       INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
		Sql.append("               ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
		Sql.append("       INNER JOIN GLB_CID AS CID ");
		Sql.append("               ON CID_LOGRA.CD_CID = CID.CD_CID ");

		Sql.append("       INNER JOIN GLB_CID AS CID_RC_CLI ");
		Sql.append("               ON D.CD_CID = CID_RC_CLI.CD_CID ");

		Sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
		Sql.append("               ON E.CD_ORC = A.CD_ORC ");
		Sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
		Sql.append("               ON F.CD_ORC = A.CD_ORC ");
		// Inner join on route, so an order with a null or unknown CD_ROTA is excluded and the
		// 'ROTA NAO DEFINIDA' fallback in DS_ROTA can never apply here.
		Sql.append("       INNER JOIN RC_CLI_ROTA AS R ");
		Sql.append("               ON A.CD_EMP = R.CD_EMP ");
		Sql.append("               AND A.CD_ROTA = R.CD_ROTA ");

		Sql.append("       INNER JOIN TELE_ORC_ETAPA AS ET ");
		Sql.append("               ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");

		Sql.append("       INNER JOIN GLB_USU AS USU ");
		Sql.append("               ON ET.CD_USU = USU.CD_USU ");
		Sql.append("       INNER JOIN TELE_TIPO_ETAPA AS TE ");
		Sql.append("               ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
		// One row is returned per pendency on the order's current stage, so an order with several
		// pendencies appears several times; an order with none is not returned.
		Sql.append("       INNER JOIN TELE_ORC_ETAPA_PENDENCIA EP ");
		Sql.append("               ON ET.CD_ORC_ETAPA = EP.CD_ORC_ETAPA ");
		Sql.append("       INNER JOIN TELE_PENDENCIA TP ");
		Sql.append("               ON EP.CD_PENDENCIA = TP.CD_PENDENCIA ");
		Sql.append("       INNER JOIN TELE_TIPO_PENDENCIA TTP ");
		Sql.append("               ON TP.CD_TIPO_PENDENCIA = TTP.CD_PENDENCIA ");

		Sql.append("       LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
		Sql.append("               ON A.CD_ORC = TRANSP.CD_ORC ");
		// The order must have at least one item whose product exists in EST_PROD_CPL for the same
		// company and branch, or the inner join drops the whole order. FLAG_INTEGRACAO_ROBO is 1
		// if any item sits on a shelf flagged 1, else 0, because MAX runs over COALESCE with 0 for
		// missing shelves.
		Sql.append("INNER JOIN (SELECT ");
		Sql.append("    I.CD_ORC, MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
		Sql.append(" FROM ");
		Sql.append(" \tTELE_ORC O ");
		Sql.append(" \tINNER JOIN TELE_ORC_ITEM I ON ");
		Sql.append(" \t\tO.CD_ORC = I.CD_ORC ");
		Sql.append(" \tINNER JOIN EST_PROD_CPL C ON ");
		Sql.append(" \t\tO.CD_EMP = C.CD_EMP ");
		Sql.append(" \t\tAND O.CD_FILIAL = C.CD_FILIAL ");
		Sql.append(" \t\tAND I.CD_PROD = C.CD_PROD ");
		Sql.append(" \tLEFT JOIN EST_PROD_PRT P ON ");
		Sql.append(" \t\tC.CD_EMP = P.CD_EMP ");
		Sql.append(" \t\tAND C.PRAT = P.CD_PRT ");
		Sql.append(" GROUP BY ");
		Sql.append(" \tI.CD_ORC) PRAT ON ");
		Sql.append("    A.CD_ORC = PRAT.CD_ORC ");

		// Company is fixed to 1; the three parameters bind in order branch, stage, type. The ORDER
		// BY puts the earliest scheduled delivery first.
		Sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");

		Sql.append(" ORDER BY A.ENT_DTHR ASC ");
		return Sql;

	}
	
	/**
	 * Builds the query listing orders that have been dispatched, with courier, tracking, transport
	 * and POS terminal data, for a branch, stage and type.
	 */
	private StringBuffer getSqlConsultaOrcamentoTransito() {

		StringBuffer Sql = new StringBuffer();
		Sql.append("SELECT A.CD_ORC, ");
		Sql.append("       A.CD_EMP, ");
		Sql.append("       A.CD_FILIAL, ");
		Sql.append("       A.CD_TURNO, ");
		Sql.append("       A.CD_CLI, ");
		Sql.append("       D.RZ_CLI, ");
		Sql.append("       D.PESSOA, ");
		Sql.append("       A.DTHR_PEDIDO, ");
		Sql.append("       A.ENT_CEP, ");
		Sql.append("       A.UTILIZA_DESC_PROPZ, ");
		Sql.append("       A.CPF_DESCONTO_PARCEIRO, ");
		Sql.append("       LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
		Sql.append("       LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
		Sql.append("       A.ENT_DTHR, ");
		Sql.append("       LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
		Sql.append("       LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
		Sql.append("       LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
		Sql.append("       LTRIM(RTRIM(CID.UF))                                    AS UF, ");
		Sql.append("       D.NM_FANT, ");
		Sql.append("       CASE ");
		Sql.append("         WHEN E.CD_ORC IS NULL THEN 0 ");
		Sql.append("         ELSE 1 ");
		Sql.append("       END                                                     AS ENVIA_NOTA, ");
		Sql.append("       CASE ");
		Sql.append("         WHEN F.CD_ORC IS NULL THEN 0 ");
		Sql.append("         ELSE 1 ");
		Sql.append("       END                                                     AS ENVIA_CARTAO, ");
		Sql.append("       ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
		Sql.append("       ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
		Sql.append("       ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
		Sql.append("       ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
		// Same PRAZO formula as the pending query; keep both in step so a reader of either result
		// set sees identical deadlines for the same order.
		Sql.append("       DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
		Sql.append("       ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
		Sql.append("       A.CD_ORC_ETAPA, ");
		Sql.append("       A.CD_ETAPAS, ");
		Sql.append("       A.CD_TIPO, ");
		Sql.append("       USU.CD_USU, ");
		Sql.append("       USU.NM_USU, ");
		// Empty placeholders keep the column list aligned with the pending query, which fills
		// DS_TIPO and DS_OBS_ETAPA from pendency tables.
		Sql.append("       ''                                                      AS DS_TIPO, ");
		Sql.append("       ''                                                      AS DS_OBS_ETAPA, ");
		Sql.append("       A.CD_ORC_ETAPA, ");
		Sql.append("       SD.CD_SAIDA, ");
		Sql.append("       EN.DS_ENTREGADOR, ");
		Sql.append("       CID_RC_CLI.UF                                           AS UF_NFE, ");
		Sql.append("       CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
		Sql.append("       A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
		Sql.append("       A.CD_FRM_PGTO , A.FRETE, ES.CD_RASTREIO, ");
		Sql.append("       TRANSP.CD_TRANPORTADORA, ");
		Sql.append("       TRANSP.CD_SERVICO, ");
		Sql.append("       TRANSP.PESO, ");
		Sql.append("       TRANSP.ALTURA, ");
		Sql.append("       TRANSP.COMPRIMENTO, ");
		Sql.append("       TRANSP.LARGURA, ");
		Sql.append("       TRANSP.QTDE_VOLUME, ");
		Sql.append("       TRANSP.NR_VOLUME, ");
		Sql.append("       TRANSP.ESPECIE, ");
		Sql.append("       TRANSP.MARCA, ");

		Sql.append("       A.UTILIZA_DESC_PROPZ, ");
		Sql.append("       A.CPF_DESCONTO_PARCEIRO, ");
		Sql.append("       A.OUTRAS_TAXAS, ");
		Sql.append("       PRAT.FLAG_INTEGRACAO_ROBO, ");

		// CAMPOS TABELA POS_CONNECT_PEDIDO
		Sql.append("       POSPEDIDO.TELE_ORC_CD_ORC, ");
		Sql.append("       POSPEDIDO.ID_PEDIDO_POS_CONNECT, ");
		Sql.append("       POSPEDIDO.STATUS_PEDIDO_POS_CONNECT, ");
		Sql.append("       POSPEDIDO.DT_ENVIO_PEDIDO, ");
		Sql.append("       POSPEDIDO.DT_ATUALIZACAO, ");	
	
		// CAMPOS TABELA POS_CONNECT_TERMINAL
		Sql.append("       POSTERMINAL.CD_FILIAL                                    AS POSTERMINAL_CD_FILIAL, ");
		Sql.append("       POSTERMINAL.NUMERO_SERIE                                 AS POSTERMINAL_NUMERO_SERIE, ");
		Sql.append("       POSTERMINAL.DESCRICAO                                    AS POSTERMINAL_DESCRICAO, ");
		Sql.append("       POSTERMINAL.STATUS                                       AS POSTERMINAL_STATUS, ");
    	
		Sql.append("       ISNULL(RC_CLI_GLB_CID_LOGRA.NUMERO, 'S/N') AS NUMERO ");

		Sql.append("FROM   TELE_ORC AS A ");
		Sql.append("       INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
		Sql.append("       INNER JOIN RC_CLI AS D ");
		Sql.append("               ON A.CD_EMP = D.CD_EMP ");
		Sql.append("                  AND A.CD_CLI = D.CD_CLI ");
		Sql.append("       INNER JOIN VW_CEP AS C ");
		Sql.append("               ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
		Sql.append("       INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
		Sql.append("               ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
		Sql.append("       INNER JOIN GLB_CID AS CID ");
		Sql.append("               ON CID_LOGRA.CD_CID = CID.CD_CID ");

		Sql.append("       INNER JOIN GLB_CID AS CID_RC_CLI ");
		Sql.append("               ON D.CD_CID = CID_RC_CLI.CD_CID ");


		// TABELA COM ENDEREÇO COM NUMERO (ENDEREÇOS TABELA: RC_CLI_GLB_CID_LOGRA )
		Sql.append("       LEFT JOIN RC_CLI_GLB_CID_LOGRA ON A.CD_CTR_RC_CLI_GLB_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CTR AND A.CD_CID_LOGRA = ");
		Sql.append("       RC_CLI_GLB_CID_LOGRA.CD_CID_LOGRA AND A.CD_CLI = RC_CLI_GLB_CID_LOGRA.CD_CLI AND A.CD_EMP = RC_CLI_GLB_CID_LOGRA.CD_EMP ");

		Sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
		Sql.append("                    ON E.CD_ORC = A.CD_ORC ");
		Sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
		Sql.append("                    ON F.CD_ORC = A.CD_ORC ");
		// Inner join on route, so the 'ROTA NAO DEFINIDA' fallback in DS_ROTA is never reached for
		// returned rows.
		Sql.append("       INNER JOIN RC_CLI_ROTA AS R ");
		Sql.append("               ON A.CD_EMP = R.CD_EMP ");
		Sql.append("                  AND A.CD_ROTA = R.CD_ROTA ");
		Sql.append("       INNER JOIN TELE_ORC_ETAPA AS ET ");
		Sql.append("               ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
		Sql.append("       INNER JOIN GLB_USU AS USU ");
		Sql.append("               ON ET.CD_USU = USU.CD_USU ");
		Sql.append("       INNER JOIN TELE_TIPO_ETAPA AS TE ");
		Sql.append("               ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
		// Only orders whose current stage has a dispatch record, with a dispatch and a courier,
		// are returned; several dispatch rows for one stage repeat the order.
		Sql.append("       INNER JOIN TELE_ORC_ETAPA_SAIDA ES ");
		Sql.append("               ON ET.CD_ORC_ETAPA = ES.CD_ORC_ETAPA ");
		Sql.append("       INNER JOIN TELE_SAIDA SD ");
		Sql.append("               ON ES.CD_SAIDA = SD.CD_SAIDA ");
		Sql.append("       INNER JOIN TELE_ENTREGADOR EN ");
		Sql.append("               ON SD.CD_ENTREGADOR = EN.CD_ENTREGADOR ");
		Sql.append("       LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
		Sql.append("               ON A.CD_ORC = TRANSP.CD_ORC ");
		
		// JOIN PARA BUSCAR TABELA INTEGRACAO COM POS_CONNECT_PEDIDO
		Sql.append("       LEFT JOIN POS_CONNECT_PEDIDO AS POSPEDIDO ");
		Sql.append("               ON A.CD_ORC = POSPEDIDO.TELE_ORC_CD_ORC ");
		// Orders in POS status 5 or 6 are skipped by the join, not filtered out, so those orders
		// still appear with null POS columns. Several remaining POS rows for one order would
		// duplicate it.
		Sql.append("               AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");

		// JOIN PARA BUSCAR TABELA POS_CONNECT_TERMINAL
		Sql.append("       LEFT JOIN POS_CONNECT_TERMINAL AS POSTERMINAL ");
		// Depends on POSPEDIDO, so the terminal columns are null whenever no POS order row was
		// joined.
		Sql.append("               ON POSPEDIDO.NUMERO_SERIE_TERMINAL_POS = POSTERMINAL.NUMERO_SERIE ");

		// Same shelf subquery as the pending query; an order with no matching item rows is
		// excluded here too.
		Sql.append(" INNER JOIN (SELECT ");
		Sql.append("    I.CD_ORC, MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
		Sql.append(" FROM ");
		Sql.append(" \tTELE_ORC O ");
		Sql.append(" \tINNER JOIN TELE_ORC_ITEM I ON ");
		Sql.append(" \t\tO.CD_ORC = I.CD_ORC ");
		Sql.append(" \tINNER JOIN EST_PROD_CPL C ON ");
		Sql.append(" \t\tO.CD_EMP = C.CD_EMP ");
		Sql.append(" \t\tAND O.CD_FILIAL = C.CD_FILIAL ");
		Sql.append(" \t\tAND I.CD_PROD = C.CD_PROD ");
		Sql.append(" \tLEFT JOIN EST_PROD_PRT P ON ");
		Sql.append(" \t\tC.CD_EMP = P.CD_EMP ");
		Sql.append(" \t\tAND C.PRAT = P.CD_PRT ");
		Sql.append(" GROUP BY ");
		Sql.append(" \tI.CD_ORC) PRAT ON ");
		Sql.append("    A.CD_ORC = PRAT.CD_ORC ");

		// Company is fixed to 1; parameters bind in order branch, stage, type, and rows are sorted
		// by earliest scheduled delivery.
		Sql.append("WHERE A.CD_EMP = 1 AND  A.CD_FILIAL = ? ");
		Sql.append("       AND A.CD_ETAPAS = ? ");
		Sql.append("       AND A.CD_TIPO = ? ");
		Sql.append("ORDER  BY A.ENT_DTHR ASC ");
		return Sql;
	}
	
}
