/*
 * Builds the postal-code search: getConsulta joins cities to their street records and returns
 * select and order-by text with no where text, and getPesquisa lists street, neighbourhood, city
 * and CEP filters for the form. Each row pairs one street record with its city through CD_CID, and
 * cities with no street record drop out because the join is an INNER JOIN.
 */
package br.zenrotec.orcamento.entidade.consultas;

import br.zenrotec.orcamento.entidade.Consulta;
import br.zenrotec.orcamento.entidade.FiltroPesquisa;
import br.zenrotec.orcamento.entidade.televendas.Pesquisa;

import java.util.ArrayList;
import java.util.List;

public class PesquisaCep implements IPesquisa {

	@Override
	public Consulta getConsulta() {
		Consulta consulta = new Consulta();
		StringBuilder select = new StringBuilder();
		StringBuilder orderBy = new StringBuilder();

		select.append(" TOP {nrReg} \n");
		select.append(" GLB_CID_LOGRA.CD_CID_LOGRA 'Cód. Log.', \n"
		);
		select.append(" GLB_CID_LOGRA.CEP 'CEP', \n");
		// The street column is built with the + operator, which under default SQL Server settings
		// yields null for the whole value when either part is null.
		select.append(" GLB_CID_LOGRA.DS_TP_LOGRA + ' ' + GLB_CID_LOGRA.DS_CID_LOGRA 'Logradouro', \n");
		select.append(" GLB_CID_LOGRA.BAIRRO 'Bairro', \n");
		select.append(" GLB_CID.DS_CID 'Cidade', \n");
		select.append(" GLB_CID.UF 'UF' \n");
		select.append(" FROM \n");
		select.append(" GLB_CID \n");
		select.append(" INNER JOIN \n");
		select.append(" GLB_CID_LOGRA ON GLB_CID.CD_CID = GLB_CID_LOGRA.CD_CID \n");

		// Sorting by street name and then neighbourhood puts same-named streets from different
		// neighbourhoods next to each other.
		orderBy.append(" GLB_CID_LOGRA.DS_CID_LOGRA, GLB_CID_LOGRA.BAIRRO");

		consulta.setSelect(select);
		consulta.setOrderBy(orderBy);

		return consulta;
	}

	@Override
	public Pesquisa getPesquisa() {
		Pesquisa pesquisa = new Pesquisa();
		List<FiltroPesquisa> list = new ArrayList<>();
		// Filter columns carry their table prefix because both joined tables are in scope.
		list.add(new FiltroPesquisa("GLB_CID_LOGRA.DS_CID_LOGRA", "Logradouro", "String"));
		list.add(new FiltroPesquisa("GLB_CID_LOGRA.BAIRRO", "Bairro", "String"));
		list.add(new FiltroPesquisa("GLB_CID.DS_CID", "Localidade", "String"));
		list.add(new FiltroPesquisa("GLB_CID_LOGRA.CEP", "Numero", "String"));
		pesquisa.setFiltroPesquisas(list);
		pesquisa.setNomeConsulta("Consulta de cep");
		pesquisa.setNomeForm("Formulário consulta de cep");
		pesquisa.setNrTopRegistro(50);
		pesquisa.setWidthRender(new int[]{80, 80, 300, 250, 250});
		return pesquisa;
	}
}
