package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.Receita;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OrcDAO extends ObjetoDAO {

	/**
	 * Returns only SELECT and FROM with no WHERE or ORDER BY and no row limit; callers append
	 * their own filters, and any filter on ILEPP must go through that alias since none of its
	 * columns are selected.
	 */
	private StringBuffer getSqlConsutaOrcamentosLightByStatusPagamento() {
		StringBuffer sql = new StringBuffer();

		sql.append(" SELECT A.CD_ORC, A.CD_EMP, A.CD_FILIAL, CD_TURNO, A.CD_CLI, D.RZ_CLI, D.PESSOA, DTHR_PEDIDO, ENT_CEP, A.UTILIZA_DESC_PROPZ, A.CPF_DESCONTO_PARCEIRO, ");
		sql.append(" LTRIM(RTRIM(ENT_COMPLEMENTO)) AS ENT_COMPLEMENTO, LTRIM(RTRIM(ENT_REFENTREGA)) AS ENT_REFENTREGA, ENT_DTHR, ");
		sql.append(" LTRIM(RTRIM(ENDERECO)) AS ENDERECO, LTRIM(RTRIM(CID_LOGRA.BAIRRO)) AS BAIRRO, LTRIM(RTRIM(CID.DS_CID)) AS CIDADE, ");
		sql.append(" LTRIM(RTRIM(CID.UF)) AS UF, D.NM_FANT, ");
		sql.append(" CASE WHEN E.CD_ORC IS NULL THEN 0 ELSE 1 END ENVIA_NOTA, ");
		sql.append(" CASE WHEN F.CD_ORC IS NULL THEN 0 ELSE 1 END ENVIA_CARTAO, ");
		sql.append(" ISNULL( ORG_PEDIDO, 0) ORG_PEDIDO, ");
		sql.append(" ISNULL(PROD_CONTROLADO , 0) PROD_CONTROLADO, ");
		sql.append(" ISNULL(A.CD_ROTA , 0) CD_ROTA, ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA') DS_ROTA, ");
		// PRAZO is the minutes from the branch's local time now until the delivery time, moved
		// earlier by the minutes allowed for the current stage (2..5); any other stage, or a null
		// stage time, moves it by 0. Example: delivery at 15:00, stage 3 with 20 minutes of
		// conferencing, now 14:10 gives 15:00-20min = 14:40, so PRAZO is 30; a negative value
		// means that deadline has passed.
		sql.append(" DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
		sql.append(" ISNULL(ENTREGA_BALCAO, 0) AS ENTREGA_BALCAO, ");
		sql.append(" A.CD_ORC_ETAPA, A.CD_ETAPAS, A.CD_TIPO, ");
		sql.append(" USU.CD_USU, USU.NM_USU, CID_RC_CLI.UF AS UF_NFE, ");
		sql.append(" CID_RC_CLI.CD_CID AS CD_CID_NFE, ");
		sql.append(" A.VLR_ORCAMENTO, A.VLR_TROCO, ");
		sql.append(" A.CD_FRM_PGTO, A.FRETE, A.OUTRAS_TAXAS, ");
		// Correlated subquery on A.CD_ORC: yields 1 if any item's shelf carries the flag, 0 if
		// shelves exist without it, and NULL when the order has no item rows matching
		// EST_PROD_CPL.
		sql.append(" (SELECT  ");
		sql.append("         MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO  ");
		sql.append("     FROM  ");
		sql.append("                 TELE_ORC_ITEM I  ");
		sql.append("                 INNER JOIN EST_PROD_CPL C ON  ");
		sql.append("                     A.CD_EMP = C.CD_EMP  ");
		sql.append("                     AND A.CD_FILIAL = C.CD_FILIAL  ");
		sql.append("                     AND I.CD_PROD = C.CD_PROD  ");
		sql.append("                 LEFT JOIN EST_PROD_PRT P ON  ");
		sql.append("                     C.CD_EMP = P.CD_EMP  ");
		sql.append("                     AND C.PRAT = P.CD_PRT  ");
		sql.append("\t\t\t WHERE ");
		sql.append("\t\t\t\tA.CD_ORC = I.CD_ORC ");
		sql.append("             GROUP BY  ");
		sql.append("                 I.CD_ORC) AS FLAG_INTEGRACAO_ROBO,  ");
		sql.append("       TRANSP.CD_TRANPORTADORA, ");
		sql.append("       TRANSP.CD_SERVICO, ");
		sql.append("       TRANSP.PESO, ");
		sql.append("       TRANSP.ALTURA, ");
		sql.append("       TRANSP.COMPRIMENTO, ");
		sql.append("       TRANSP.LARGURA, ");
		sql.append("       TRANSP.QTDE_VOLUME, ");
		sql.append("       TRANSP.NR_VOLUME, ");
		sql.append("       TRANSP.ESPECIE, ");
		sql.append("       TRANSP.MARCA ");
		// The INNER JOINs on V_TELE_TEMPO_ETAPA, RC_CLI_ROTA, TELE_ORC_ETAPA and GLB_USU drop
		// orders with no match, so the ISNULL on CD_ROTA and DS_ROTA only covers null column
		// values, never a missing route row.
		sql.append(" FROM TELE_ORC A INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
		sql.append(" INNER JOIN RC_CLI D ON A.CD_CLI = D.CD_CLI ");
		sql.append(" INNER JOIN VW_CEP C ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
		sql.append(" INNER JOIN GLB_CID_LOGRA CID_LOGRA ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
		sql.append(" INNER JOIN GLB_CID CID ON CID_LOGRA.CD_CID = CID.CD_CID ");
		sql.append(" INNER JOIN GLB_CID AS CID_RC_CLI ON D.CD_CID = CID_RC_CLI.CD_CID ");
		sql.append(" LEFT JOIN TELE_ORC_ENVIA_NOTA E ON E.CD_ORC=A.CD_ORC ");
		sql.append(" LEFT JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE F ON F.CD_ORC=A.CD_ORC ");
		sql.append(" INNER JOIN RC_CLI_ROTA R ON A.CD_EMP = R.CD_EMP AND A.CD_ROTA = R.CD_ROTA ");
		sql.append(" INNER JOIN TELE_ORC_ETAPA ET ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
		sql.append(" INNER JOIN GLB_USU USU ON ET.CD_USU = USU.CD_USU ");
		sql.append(" LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_PAGAMENTO ILEPP ON A.CD_ORC = ILEPP.CODIGO_TELEVENDAS ");
		// Left join: orders without transport data still come back, with every TRANSP column null.
		sql.append(" LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
		sql.append("    ON A.CD_ORC = TRANSP.CD_ORC ");

		return sql;
	}

	/**
	 * Defaults to at most 500 rows.
	 */
	private StringBuffer getSqlConsutaOrcamentosLight() {
		return getSqlConsutaOrcamentosLight(500);
	}

	/**
	 * A limit of 0 or less omits TOP and returns every matching row; a positive value caps the
	 * result at that many rows.
	 */
	private StringBuffer getSqlConsutaOrcamentosLight(int limiteDeLinhas) {
		StringBuffer sql = new StringBuffer();

		sql.append(" SELECT ");
		if (limiteDeLinhas > 0) {
			// TOP sits right after SELECT, so it must be appended before the first column.
			sql.append(" TOP " + limiteDeLinhas);
		}
		sql.append(" A.CD_ORC, A.CD_EMP, A.CD_FILIAL, CD_TURNO, A.CD_CLI, D.RZ_CLI, D.PESSOA, DTHR_PEDIDO, ENT_CEP, A.UTILIZA_DESC_PROPZ, A.CPF_DESCONTO_PARCEIRO, ");
		sql.append(" LTRIM(RTRIM(ENT_COMPLEMENTO)) AS ENT_COMPLEMENTO, LTRIM(RTRIM(ENT_REFENTREGA)) AS ENT_REFENTREGA, ENT_DTHR, LTRIM(RTRIM(A.DEST_CPF_CNPJ_ENTREGA)) AS DEST_CPF_CNPJ_ENTREGA, ");
		sql.append(" LTRIM(RTRIM(ENDERECO)) AS ENDERECO, LTRIM(RTRIM(CID_LOGRA.BAIRRO)) AS BAIRRO, LTRIM(RTRIM(CID.DS_CID)) AS CIDADE, ");
		sql.append(" LTRIM(RTRIM(CID.UF)) AS UF, D.NM_FANT, ");
		sql.append(" CASE WHEN E.CD_ORC IS NULL THEN 0 ELSE 1 END ENVIA_NOTA, ");
		sql.append(" CASE WHEN F.CD_ORC IS NULL THEN 0 ELSE 1 END ENVIA_CARTAO, ");
		sql.append(" ISNULL( ORG_PEDIDO, 0) ORG_PEDIDO, ");
		sql.append(" ISNULL(A.PROD_CONTROLADO , 0) PROD_CONTROLADO, ");
		sql.append(" ISNULL(A.CD_ROTA , 0) CD_ROTA, ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA') DS_ROTA, ");
		sql.append(" DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
		sql.append(" ISNULL(ENTREGA_BALCAO, 0) AS ENTREGA_BALCAO, ");
		sql.append(" A.CD_ORC_ETAPA, A.CD_ETAPAS, A.CD_TIPO, ");
		sql.append(" USU.CD_USU, USU.NM_USU, CID_RC_CLI.UF AS UF_NFE, ");
		sql.append(" CID_RC_CLI.CD_CID AS CD_CID_NFE,  ");
		sql.append(" A.VLR_ORCAMENTO, A.VLR_TROCO, ");

		sql.append("(SELECT  ");
		sql.append("         MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO  ");
		sql.append("     FROM  ");
		sql.append("                 TELE_ORC_ITEM I  ");
		sql.append("                 INNER JOIN EST_PROD_CPL C ON  ");
		sql.append("                     A.CD_EMP = C.CD_EMP  ");
		sql.append("                     AND A.CD_FILIAL = C.CD_FILIAL  ");
		sql.append("                     AND I.CD_PROD = C.CD_PROD  ");
		sql.append("                 LEFT JOIN EST_PROD_PRT P ON  ");
		sql.append("                     C.CD_EMP = P.CD_EMP  ");
		sql.append("                     AND C.PRAT = P.CD_PRT  ");
		sql.append("\t\t\t WHERE ");
		sql.append("\t\t\t\tA.CD_ORC = I.CD_ORC ");
		sql.append("             GROUP BY  ");
		sql.append("                 I.CD_ORC) AS FLAG_INTEGRACAO_ROBO,  ");

		sql.append(" A.CD_FRM_PGTO, A.FRETE, A.OUTRAS_TAXAS ");
		// -1 marks orders with no transport row, so the value is never null.
		sql.append(" ,COALESCE(TELE_ORC_TRANSPORTE.CD_TRANPORTADORA, -1) AS CD_TRANPORTADORA ");
		sql.append(" ,TELE_ORC_TRANSPORTE.CD_SERVICO ");
		sql.append(" ,TELE_ORC_TRANSPORTE.PESO ");
		sql.append(" ,TELE_ORC_TRANSPORTE.ALTURA ");
		sql.append(" ,TELE_ORC_TRANSPORTE.COMPRIMENTO ");
		sql.append(" ,TELE_ORC_TRANSPORTE.LARGURA ");
		sql.append(" ,TELE_ORC_TRANSPORTE.QTDE_VOLUME ");
		sql.append(" ,TELE_ORC_TRANSPORTE.NR_VOLUME ");
		sql.append(" ,TELE_ORC_TRANSPORTE.ESPECIE ");
		sql.append(" ,TELE_ORC_TRANSPORTE.MARCA ");
		sql.append(" ,A.UTILIZA_DESC_PROPZ ");
		sql.append(" ,A.CPF_DESCONTO_PARCEIRO ");
		// 'S/N' stands in when the client address row is missing or has no number.
		sql.append(" ,ISNULL(RC_CLI_GLB_CID_LOGRA.NUMERO, 'S/N') AS NUMERO ");

		sql.append(" FROM TELE_ORC A ");
		sql.append(" INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
		sql.append(" INNER JOIN RC_CLI D ON A.CD_CLI = D.CD_CLI ");
		sql.append(" INNER JOIN VW_CEP C ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
		sql.append(" INNER JOIN GLB_CID_LOGRA CID_LOGRA ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");

		// Left join on four keys (control code, street, client, company); it must stay LEFT so
		// orders without a stored client address are kept.
		sql.append(" LEFT JOIN RC_CLI_GLB_CID_LOGRA ON A.CD_CTR_RC_CLI_GLB_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CTR AND A.CD_CID_LOGRA = ");
		sql.append(" RC_CLI_GLB_CID_LOGRA.CD_CID_LOGRA AND A.CD_CLI = RC_CLI_GLB_CID_LOGRA.CD_CLI AND A.CD_EMP = RC_CLI_GLB_CID_LOGRA.CD_EMP ");

		sql.append(" INNER JOIN GLB_CID CID ON CID_LOGRA.CD_CID = CID.CD_CID  ");
		sql.append(" INNER JOIN GLB_CID AS CID_RC_CLI ON D.CD_CID = CID_RC_CLI.CD_CID ");
		// TELE_ORC_TRANSPORTE is joined twice, also as TRANSP; if one order has several transport
		// rows, each join multiplies the other, so both rely on at most one row per CD_ORC.
		sql.append(" LEFT JOIN TELE_ORC_TRANSPORTE ON A.CD_ORC = TELE_ORC_TRANSPORTE.CD_ORC ");
		sql.append(" LEFT JOIN TELE_ORC_ENVIA_NOTA E ON E.CD_ORC=A.CD_ORC ");
		sql.append(" LEFT JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE F ON F.CD_ORC=A.CD_ORC ");
		sql.append(" LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ON A.CD_ORC=TRANSP.CD_ORC ");
		sql.append(" INNER JOIN RC_CLI_ROTA R ON A.CD_EMP = R.CD_EMP AND A.CD_ROTA = R.CD_ROTA ");
		sql.append(" INNER JOIN TELE_ORC_ETAPA ET ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
		sql.append(" INNER JOIN GLB_USU USU ON ET.CD_USU = USU.CD_USU  ");

		return sql;
	}


	/**
	 * Runs a separate item query for every row read, so the number of queries grows with the
	 * number of orders returned.
	 */
	private List<Orcamento> setObjetoOrcEspecialComListaItens(ResultSet resultado) throws SQLException, RetornoException {
		List<Orcamento> orcamentos = new ArrayList<Orcamento>();

		while (resultado.next()) {
			Orcamento orcamento = setObjetoOrc(resultado);

			// The branch comes from the mapped order, so setObjetoOrc must fill the televendas
			// part before the items are loaded.
			int cdFilial = orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial();

			// Pegando a lista de itens
			orcamento.setOrcamentoItems(new OrcItemDAO(conexao).OrcItemById(orcamento.getCdOrc(), cdFilial, true));

			// Pegando a etapa do orcamento
			orcamento.getOrcamentoTelevendas().setOrcEtapa(setOrcEtapa(resultado));

			orcamentos.add(orcamento);
		}
		return orcamentos;
	}

	/**
	 * Like the method above but without items; the stage is read from the same row, so the query
	 * must select the stage columns.
	 */
	private List<Orcamento> setObjetoOrcEspecial(ResultSet resultado) throws SQLException, RetornoException {
		List<Orcamento> orcamentos = new ArrayList<Orcamento>();

		while (resultado.next()) {
			Orcamento orcamento = setObjetoOrc(resultado);
			// Pegando a etapa do orcamento
			orcamento.getOrcamentoTelevendas().setOrcEtapa(setOrcEtapa(resultado));

			orcamentos.add(orcamento);
		}
		return orcamentos;
	}


	/**
	 * Maps only what setObjetoOrc reads from each row; an empty result gives an empty list.
	 */
	private List<Orcamento> setObjetoOrcResumido(ResultSet resultado) throws SQLException, RetornoException {
		List<Orcamento> orcamentos = new ArrayList<Orcamento>();

		while (resultado.next()) {
			orcamentos.add(setObjetoOrc(resultado));
		}
		return orcamentos;
	}

	/**
	 * All rows write into the same Receita and Medico, so only the last row's values remain. With
	 * no rows, an empty Receita comes back with no doctor set.
	 */
	private Receita setObjetoReceita(ResultSet resultado) throws SQLException {
		Receita receita = new Receita();
		Medico medico = new Medico();
		while (resultado.next()) {

			medico.setNrDoc(resultado.getString("CD_MEDICO_REC"));
			receita.setDataReceita(resultado.getDate("DT_RECEITA"));
			receita.setQtdeReceitada(resultado.getInt("QT_PROD"));
			medico.setCdEmp(resultado.getInt("CD_EMP"));
			medico.setDtCad(resultado.getDate("DT_CAD"));
			receita.setMedicoReceita(medico);
		}

		return receita;
	}


}
