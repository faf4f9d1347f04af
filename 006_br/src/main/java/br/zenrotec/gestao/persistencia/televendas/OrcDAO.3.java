package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Data access for televendas budgets.
 */
public class OrcDAO extends ObjetoDAO

{
	/**
	 * {acao} is the placeholder that each caller replaces with the action that failed.
	 */
	String msg = "N\u00e3o foi poss\u00edvel {acao}";

	/**
	 * Loads the branch's budgets that got a stage 7 / type 1 record in the last 30 minutes, along
	 * with the update reason tied to that record. Only cdFilial reaches the SQL. cdEtapa and
	 * somenteAguardeImpressao go unchanged to setObjetoOrc, together with a fixed false.
	 */
	public List<Orcamento> getOrcByEtapaIntegracao( int cdFilial, int cdEtapa, boolean somenteAguardeImpressao )
			throws RetornoException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			Connection con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append( "SELECT A.CD_ORC,  " );
			sql.append( "       A.CD_EMP,  " );
			sql.append( "       A.CD_FILIAL,  " );
			sql.append( "       CD_TURNO,  " );
			sql.append( "       A.CD_CLI,  " );
			sql.append( "       A.CD_USU,  " );
			sql.append( "       DTHR_PEDIDO,  " );
			sql.append( "       ENT_CEP,  " );
			// Blank or NULL complements come back as an empty string, never NULL.
			sql.append( "       ISNULL(LTRIM(RTRIM(ENT_COMPLEMENTO)), '')                         AS ENT_COMPLEMENTO,  " );
			sql.append( "       ISNULL(LTRIM(RTRIM(ENT_REFENTREGA)), '')                          AS ENT_REFENTREGA,  " );
			sql.append( "       ENT_DTHR,  " );
			sql.append( "       OBSERVACOES,  " );
			sql.append( "       MENSAGEM,  " );
			sql.append( "       VLR_ORCAMENTO,  " );
			sql.append( "       VLR_DESCONTO,  " );
			sql.append( "       VLR_TROCO,  " );
			sql.append( "       VLR_PRODUTO,  " );
			sql.append( "       B.NM_USU,  " );
			// In SQL Server, a NULL on either side of + normally makes the whole ENDERECO NULL.
			sql.append( "       LTRIM(RTRIM(CID_LOGRA.DS_TP_LOGRA)) + ' '  " );
			sql.append( "       + LTRIM(RTRIM(ENDERECO))                                          AS ENDERECO,  " );
			sql.append( "       LTRIM(RTRIM(CID_LOGRA.BAIRRO))                                    AS BAIRRO,  " );
			sql.append( "       LTRIM(RTRIM(CID.DS_CID))                                          AS CIDADE,  " );
			sql.append( "       LTRIM(RTRIM(CID.UF))                                              AS UF,  " );
			sql.append( "       RC_CLI_GLB_CID_LOGRA.NUMERO,  " );
			sql.append( "       RC_CLI_GLB_CID_LOGRA.DEST_CPF_CNPJ_ENTREGA, " );
			sql.append( "       D.NM_FANT,  " );
			sql.append( "       D.CGC_CPF,  " );
			sql.append( "       A.CD_TIPO_ENTREGA,  " );
			sql.append( "       H.TX_ENTREGA                                                      AS VLR_TX_ENTREGA,  " );
			sql.append( "       A.ID_PROMO,  " );
			sql.append( "       A.CD_USU_LIB_TAXA_ENTR,  " );
			// ENVIA_NOTA is 1 whenever a TELE_ORC_ENVIA_NOTA row exists for the budget.
			sql.append( "       CASE WHEN E.CD_ORC IS NULL THEN 0  " );
			sql.append( "       ELSE 1  " );
			sql.append( "       END                                                               ENVIA_NOTA,  " );
			sql.append( "       COALESCE(E.CNPJ_CPF, '')                                          ENVIA_NOTA_CNPJ,  " );
			sql.append( "       CASE WHEN F.CD_ORC IS NULL THEN 0  " );
			sql.append( "       ELSE 1  " );
			sql.append( "       END                                                               ENVIA_CARTAO,  " );
			sql.append( "       G.CD_ENTID,  " );
			// A value of -1 marks a budget with no donation row, which keeps it distinct from a
			// donation of zero.
			sql.append( "       ISNULL(G.VLR_DOACAO, -1)                                          VLR_DOACAO,  " );
			sql.append( "       ISNULL(ORG_PEDIDO, 0)                                             ORG_PEDIDO,  " );
			sql.append( "       ISNULL(PROD_CONTROLADO, 0)                                        PROD_CONTROLADO,  " );
			sql.append( "       ISNULL(PROT_ATEND, 0)                                             PROT_ATEND,  " );
			sql.append( "       ISNULL(A.CD_ROTA, 0)                                              CD_ROTA,  " );
			sql.append( "       ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                            DS_ROTA,  " );
			sql.append( "       ISNULL(C.CD_CID_LOGRA, 0)                                         AS CD_CID_LOGRA,  " );
			sql.append( "       O.CD_OS,  " );
			// Style 108 gives hh:mm:ss, and VARCHAR(5) keeps only hh:mm. For example, ENT_DTHR
			// 14:00 with PRZ_ENTREGA 45 gives "13:15".
			sql.append( "       CONVERT(VARCHAR(5), DATEADD(MINUTE, -PRZ_ENTREGA, ENT_DTHR), 108) AS TEMPO_SEPERACAO,  " );
			// PRAZO is the number of minutes from the branch's local now until ENT_DTHR, after the
			// current stage's time is taken off. For example, with ENT_DTHR 14:00 at stage 3,
			// CONFERENCIA 20 and a local now of 13:25, the limit is 13:40 and PRAZO is 15. It
			// turns negative once that limit has passed. Stages other than 2 to 5, and a NULL
			// stage time, subtract 0.
			sql.append( "       DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN"
					+ "(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO,  " );
			sql.append( "       ISNULL(ENTREGA_BALCAO, 0)                                         AS ENTREGA_BALCAO,  " );
			sql.append( "       NR_CARTAO_PBM,  " );
			sql.append( "       FI.NM_FANT                                                        NM_FANT_FILIAL,  " );
			sql.append( "       FI.CGC                                                            CNPJ_FILIAL,  " );
			// As with ENDERECO, a NULL address or district makes END_FILIAL NULL.
			sql.append( "       FI.END_FILILAL + ' ' + FI.BAIRRO                                  AS END_FILIAL,  " );
			sql.append( "       A.CD_ORC_ETAPA,  " );
			sql.append( "       A.CD_ETAPAS,  " );
			sql.append( "       A.CD_TIPO,  " );
			sql.append( "       CPF_CLI_PBM,  " );
			sql.append( "       NR_CARTAO_PBM,  " );
			sql.append( "       TIPO_PBM,  " );
			sql.append( "       CASE TIPO_PBM WHEN 2 THEN('VIDALINK') WHEN 3 THEN('E-PHARMA') WHEN 4 THEN('TRANSACTIONCENTRE') WHEN 5 THEN('FARMACIA "
					+ "POPULAR') WHEN 6 THEN('FUNCIONALCARD') WHEN 7 THEN('PHARMALINK') ELSE('') END NOME_PBM,  " );
			sql.append( "       NR_AUTR_PBM,  " );
			sql.append( "       PROJETO_PBM,  " );
			sql.append( "       A.CD_CONV,  " );
			sql.append( "       A.PED_PESQUISA,  " );
			sql.append( "       A.CLONE_ORIGEM,   " );
			sql.append( "       CID_RC_CLI.UF AS UF_NFE,   " );
			sql.append( "       CID_RC_CLI.CD_CID AS CD_CID_NFE,   " );
			sql.append( "       A.CD_FRM_PGTO, A.FRETE, VERSAO_TELE, A.XPED_NOTA_FISCAL,   " );
			sql.append( "       A.CD_CTR_RC_CLI_GLB_CID_LOGRA,  " );
			sql.append( "       A.PERMITE_ENTREGA_PARCIAL,  " );
			sql.append( "       A.PERMITE_PAGTO_TOTAL,  " );
			sql.append( "\t   TMU.DS_MOTIVO_UPT, " );
			sql.append( "       A.PROTOCOLO_MERCK, A.VALIDADE_MERCK, A.OUTRAS_TAXAS, " );
			sql.append( "       A.CD_CX_RET, A.CD_USU_RET, A.VLR_TRANSITO " );
			// Result rows can repeat a budget when a LEFT JOIN table (E, F, G, O) holds more than
			// one match for it.
			sql.append( "FROM   TELE_ORC A INNER JOIN " );
			// latest stage 7 / type 1 record of each budget within the last 30 minutes
			sql.append( "       ( " );
			// MAX keeps a single stage record per budget. Each budget then joins to the update
			// reason of its latest qualifying record only.
			sql.append( "\t\tSELECT  CD_ORC, MAX(CD_ORC_ETAPA) CD_ORC_ETAPA  " );
			sql.append( "\t\t  FROM TELE_ORC_ETAPA  " );
			// The 30 minute window is measured against GETDATE(), the database server's clock.
			// PRAZO uses the branch-local GETDATE_FUSO_HORARIO instead, so the two clocks can
			// differ.
			sql.append( "\t\t WHERE CD_ETAPAS = 7 AND CD_TIPO = 1 AND DTHR_ETAPA >= DATEADD(MINUTE, -30, GETDATE()) " );
			sql.append( "\t\t GROUP BY CD_ORC " );
			sql.append( "\t  ) ALTERADOS ON A.CD_ORC = ALTERADOS.CD_ORC INNER JOIN " );
			// These inner joins drop any budget whose latest qualifying record has no update and
			// reason linked to it.
			sql.append( "\t  TELE_ORC_ETAPA_UPT TOEU ON ALTERADOS.CD_ORC_ETAPA = TOEU.CD_ORC_ETAPA INNER JOIN " );
			sql.append( "\t  TELE_ORC_UPT TOU ON TOEU.CD_ORC_UPT = TOU.CD_ORC_UPT INNER JOIN " );
			sql.append( "\t  TELE_MOTIVO_UPT TMU ON TOU.CD_MOTIVO_UPT = TMU.CD_MOTIVO_UPT " );
			// The delivery fee and the stage times come from this view, per delivery type and
			// branch. A budget with no matching view row is excluded.
			sql.append( "INNER JOIN V_TELE_TEMPO_ETAPA H ON A.CD_TIPO_ENTREGA = H.CD_TIPO_ENTREGA AND A.CD_FILIAL = H.CD_FILIAL " );
			sql.append( "       INNER JOIN GLB_USU B " );
			sql.append( "               ON A.CD_USU = B.CD_USU " );
			sql.append( "       INNER JOIN RC_CLI D " );
			sql.append( "               ON A.CD_EMP = D.CD_EMP " );
			sql.append( "               AND A.CD_CLI = D.CD_CLI " );
			sql.append( "       INNER JOIN VW_CEP C " );
			sql.append( "              ON C.CD_CID_LOGRA = A.CD_CID_LOGRA " );
			sql.append( "       INNER JOIN GLB_CID_LOGRA CID_LOGRA " );
			sql.append( "              ON A.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA " );
			sql.append( "       LEFT JOIN RC_CLI_GLB_CID_LOGRA " );
			sql.append( "              ON A.CD_CTR_RC_CLI_GLB_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CTR " );
			sql.append( "              AND A.CD_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CID_LOGRA " );
			sql.append( "              AND A.CD_CLI = RC_CLI_GLB_CID_LOGRA.CD_CLI " );
			sql.append( "              AND A.CD_EMP = RC_CLI_GLB_CID_LOGRA.CD_EMP " );
			sql.append( "       INNER JOIN GLB_CID CID " );
			sql.append( "              ON CID_LOGRA.CD_CID = CID.CD_CID " );
			sql.append( "       INNER JOIN GLB_CID AS CID_RC_CLI  " );
			sql.append( "              ON D.CD_CID = CID_RC_CLI.CD_CID " );
			sql.append( "       LEFT JOIN TELE_ORC_ENVIA_NOTA E " );
			sql.append( "              ON E.CD_ORC = A.CD_ORC " );
			sql.append( "       LEFT JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE F " );
			sql.append( "              ON F.CD_ORC = A.CD_ORC " );
			sql.append( "       LEFT JOIN TELE_ORC_DOACAO G " );
			sql.append( "              ON G.CD_EMP = A.CD_EMP " );
			sql.append( "              AND G.CD_ORC = A.CD_ORC " );
			// Because this is an inner join, a budget whose CD_EMP/CD_ROTA pair has no row in
			// RC_CLI_ROTA is left out of the result.
			sql.append( "       INNER JOIN RC_CLI_ROTA R " );
			sql.append( "              ON A.CD_EMP = R.CD_EMP " );
			sql.append( "                 AND A.CD_ROTA = R.CD_ROTA " );
			sql.append( "       LEFT JOIN TELE_OS O " );
			sql.append( "              ON O.CD_ORC = A.CD_ORC " );
			sql.append( "              AND O.CD_EMP = A.CD_EMP " );
			sql.append( "       INNER JOIN PRC_FILIAL FI " );
			sql.append( "              ON FI.CD_EMP = A.CD_EMP " );
			sql.append( "              AND FI.CD_FILIAL = A.CD_FILIAL " );
			// The company is fixed at 1, so the branch is the only bound parameter.
			sql.append( " WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? " );

			ps = con.prepareStatement( sql.toString() );
			ps.setInt( 1, cdFilial );
			rs = ps.executeQuery();

			// The connection itself is not closed here. Only the cursor and statement are closed,
			// in the finally block.
			return setObjetoOrc( rs, cdEtapa, somenteAguardeImpressao, false );
		}
		catch ( SQLException exc )
		{
			// msg is a template, so {acao} is replaced with the action that failed. The
			// SQLException is kept as the cause.
			throw new RetornoException( msg.replace( "{acao}", "obter dados do or\u00e7amento" ), exc );
		}
		finally
		{
			// This runs on both success and failure, after setObjetoOrc has finished reading rs.
			super.fecharCursores( rs, ps );
		}
	}


	/**
	 * Builds only the SELECT list. The caller must append a FROM clause that defines every alias
	 * used here (A, B, C, D, E, F, G, H, O, R, FI, CID, CID_LOGRA, CID_RC_CLI,
	 * RC_CLI_GLB_CID_LOGRA, EX, DD, TOEDA, TEE, TOPBM). The returned buffer is new on each call,
	 * so appending to it does not affect other calls.
	 */
	private StringBuffer getSqlConsultaOrcamentosFields()
	{
		StringBuffer sql = new StringBuffer();

		sql.append( "SELECT A.CD_ORC, " );
		sql.append( "       A.CD_EMP, " );
		sql.append( "       A.CD_FILIAL, " );
		sql.append( "       CD_TURNO, " );
		sql.append( "       A.CD_CLI, " );
		sql.append( "       A.CD_USU, " );
		sql.append( "       A.DTHR_PEDIDO, " );
		sql.append( "       ENT_CEP, " );
		sql.append( "       ISNULL(LTRIM(RTRIM(ENT_COMPLEMENTO)), '')                         AS ENT_COMPLEMENTO, " );
		sql.append( "       ISNULL(LTRIM(RTRIM(ENT_REFENTREGA)), '')                          AS ENT_REFENTREGA, " );
		sql.append( "       A.ENT_DTHR, " );
		sql.append( "       OBSERVACOES, " );
		sql.append( "       MENSAGEM, " );
		sql.append( "       VLR_ORCAMENTO, " );
		sql.append( "       VLR_DESCONTO, " );
		sql.append( "       VLR_TROCO, " );
		sql.append( "       VLR_PRODUTO, " );
		sql.append( "       B.NM_USU, " );
		sql.append( "       LTRIM(RTRIM(CID_LOGRA.DS_TP_LOGRA)) + ' ' " );
		sql.append( "       + LTRIM(RTRIM(ENDERECO))                                          AS ENDERECO, " );
		sql.append( "       LTRIM(RTRIM(CID_LOGRA.BAIRRO))                                    AS BAIRRO, " );
		sql.append( "       LTRIM(RTRIM(CID.DS_CID))                                          AS CIDADE, " );
		sql.append( "       LTRIM(RTRIM(CID.UF))                                              AS UF, " );
		sql.append( "       RC_CLI_GLB_CID_LOGRA.NUMERO, " );
		sql.append( "       RC_CLI_GLB_CID_LOGRA.DEST_CPF_CNPJ_ENTREGA, " );
		sql.append( "       D.NM_FANT, " );
		sql.append( "       D.PESSOA, " );
		sql.append( "       D.CGC_CPF, " );
		sql.append( "       A.CD_TIPO_ENTREGA, " );
		sql.append( "       H.TX_ENTREGA                                                      AS VLR_TX_ENTREGA, " );
		sql.append( "       A.ID_PROMO, " );
		sql.append( "       A.CD_USU_LIB_TAXA_ENTR, " );
		sql.append( "       CASE WHEN E.CD_ORC IS NULL THEN 0 " );
		sql.append( "       ELSE 1 " );
		sql.append( "       END                                                               ENVIA_NOTA, " );
		sql.append( "       COALESCE(E.CNPJ_CPF, '')                                          ENVIA_NOTA_CNPJ, " );
		sql.append( "       CASE WHEN F.CD_ORC IS NULL THEN 0 " );
		sql.append( "       ELSE 1 " );
		sql.append( "       END                                                               ENVIA_CARTAO, " );
		sql.append( "       G.CD_ENTID, " );
		sql.append( "       ISNULL(G.VLR_DOACAO, -1)                                          VLR_DOACAO, " );
		sql.append( "       ISNULL(ORG_PEDIDO, 0)                                             ORG_PEDIDO, " );
		sql.append( "       ISNULL(PROD_CONTROLADO, 0)                                        PROD_CONTROLADO, " );
		sql.append( "       ISNULL(PROT_ATEND, 0)                                             PROT_ATEND, " );
		sql.append( "       ISNULL(A.CD_ROTA, 0)                                              CD_ROTA, " );
		sql.append( "       ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                            DS_ROTA, " );
		sql.append( "       ISNULL(C.CD_CID_LOGRA, 0)                                         AS CD_CID_LOGRA, " );
		// CD_CID is 0 when the client has no city.
		sql.append( "       ISNULL(D.CD_CID, 0)                                               AS CD_CID, " );
		sql.append( "       O.CD_OS, " );
		sql.append( "       CONVERT(VARCHAR(5), DATEADD(MINUTE, -PRZ_ENTREGA, A.ENT_DTHR), 108) AS TEMPO_SEPERACAO, " );
		sql.append( "       DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN"
				+ "(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, " );
		sql.append( "       ISNULL(ENTREGA_BALCAO, 0)                                         AS ENTREGA_BALCAO, " );
		sql.append( "       NR_CARTAO_PBM, " );
		sql.append( "       FI.NM_FANT                                                        NM_FANT_FILIAL, " );
		sql.append( "       FI.CGC                                                            CNPJ_FILIAL, " );
		sql.append( "       FI.END_FILILAL + ' ' + FI.BAIRRO                                  AS END_FILIAL, " );
		sql.append( "       A.CD_ORC_ETAPA, " );
		sql.append( "       A.CD_ETAPAS, " );
		sql.append( "       A.CD_TIPO, " );
		sql.append( "       CPF_CLI_PBM, " );
		sql.append( "       NR_CARTAO_PBM, " );
		sql.append( "       TIPO_PBM, " );
		sql.append( "       CASE TIPO_PBM WHEN 2 THEN('VIDALINK') WHEN 3 THEN('E-PHARMA') WHEN 4 THEN('TRANSACTIONCENTRE') WHEN 5 THEN('FARMACIA "
				+ "POPULAR') WHEN 6 THEN('FUNCIONALCARD') WHEN 7 THEN('PHARMALINK') ELSE('') END NOME_PBM, " );
		sql.append( "       NR_AUTR_PBM, " );
		sql.append( "       PROJETO_PBM, " );
		sql.append( "       A.CD_CONV, " );
		sql.append( "       A.PED_PESQUISA, " );
		sql.append( "       A.CLONE_ORIGEM,  " );
		sql.append( "       CID_RC_CLI.UF AS UF_NFE,  " );
		sql.append( "       CID_RC_CLI.CD_CID AS CD_CID_NFE,  " );
		sql.append( "       A.CD_FRM_PGTO, A.FRETE, VERSAO_TELE, A.XPED_NOTA_FISCAL,  " );
		sql.append( "       A.CD_CTR_RC_CLI_GLB_CID_LOGRA, " );
		sql.append( "       A.PERMITE_ENTREGA_PARCIAL, " );
		// DS_MOTIVO_UPT is filled with an empty string, so rows built from this list carry the
		// same column as the update query, where it comes from TELE_MOTIVO_UPT.
		sql.append( "       '' AS DS_MOTIVO_UPT, " );
		sql.append( "       A.PERMITE_PAGTO_TOTAL, " );
		sql.append( "       A.VLR_SUBSIDIO_MARKETPLACE, " );
		sql.append( "       A.UTILIZA_DESC_PROPZ, " );
		sql.append( "       A.CPF_DESCONTO_PARCEIRO, " );
		sql.append( "       FI.CTR_LOTE, " );
		// ORDER_ID falls back to an empty string when no EX row matches.
		sql.append( "       COALESCE(EX.ORDER_ID, '') ORDER_ID,  " );
		sql.append( "       A.PROTOCOLO_MERCK, A.VALIDADE_MERCK,  " );
		sql.append( "       DD.RZ_CLI AS MARKETPLACE, TOEDA.CD_RASTREIO, TEE.DS_EMP_ENTREGA AS ENTREGADOR, " );
		sql.append( "       A.CD_CX_RET, A.CD_USU_RET, A.VLR_TRANSITO, A.OUTRAS_TAXAS, " );
		// The TOPBM_ prefix keeps these columns apart from A.CD_EMP, A.CD_FILIAL, A.CD_ORC and
		// D.CGC_CPF when they are read by name.
		sql.append( "       TOPBM.CD_EMP TOPBM_CD_EMP, TOPBM.CD_FILIAL TOPBM_CD_FILIAL, TOPBM.CD_ORC TOPBM_CD_ORC, " );
		sql.append( "       TOPBM.ID_TERMINAL TOPBM_ID_TERMINAL, TOPBM.NSU_REQ TOPBM_NSU_REQ, TOPBM.NUMERO_SESSAO TOPBM_NUMERO_SESSAO, " );
		sql.append( "       TOPBM.CD_PROJETO_EXT TOPBM_CD_PROJETO_EXT, TOPBM.CGC_CPF TOPBM_CGC_CPF " );

		return sql;
	}

}
