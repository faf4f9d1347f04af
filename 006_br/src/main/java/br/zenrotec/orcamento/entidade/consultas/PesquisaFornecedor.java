/*
 * Builds the supplier search: getConsulta returns select and order-by text with no where, and
 * getPesquisa offers name, CNPJ/CPF and code filters. The INNER JOINs mean a supplier shows up
 * only when it has a TELE_EMPRESA_ENTREGA row and a matching GLB_CID city.
 */
package br.zenrotec.orcamento.entidade.consultas;

import br.zenrotec.orcamento.entidade.Consulta;
import br.zenrotec.orcamento.entidade.FiltroPesquisa;
import br.zenrotec.orcamento.entidade.televendas.Pesquisa;

import java.util.ArrayList;
import java.util.List;

public class PesquisaFornecedor implements IPesquisa {

	@Override
	public Consulta getConsulta() {
		Consulta consulta = new Consulta();
		StringBuilder select = new StringBuilder();
		StringBuilder orderBy = new StringBuilder();

		select.append(" TOP {nrReg}  PG_FORN.CD_FORN AS 'CODIGO', ");
		select.append("             PG_FORN.RZ_FORN AS 'FRONECEDOR', ");
		select.append("             PG_FORN.CGC_CPF AS 'CNPJ/CPF' , ");
		select.append("             PG_FORN.INSC_EST AS 'INSC. EST.', ");
		// The address column joins street, neighbourhood and CEP with +, so parts X, Y and Z give
		// "X, Y, CEP Z"; under default SQL Server settings a null part makes the whole address
		// null.
		select.append("             PG_FORN.END_FORN + ', ' + PG_FORN.BAIRRO_FORN ");
		select.append("             + ', CEP ' + PG_FORN.CEP AS 'ENDERECO', ");
		select.append("             GLB_CID.DS_CID AS 'CIDADE', ");
		select.append("             GLB_CID.UF AS 'ESTADO'");
		select.append(" FROM   PG_FORN INNER JOIN ");
		// A supplier linked to several TELE_EMPRESA_ENTREGA rows appears once per row, since
		// nothing groups the rows or makes them distinct.
		select.append("       TELE_EMPRESA_ENTREGA ON PG_FORN.CD_FORN = TELE_EMPRESA_ENTREGA.CD_FORN INNER JOIN ");
		select.append("       GLB_CID ON PG_FORN.CD_CID = GLB_CID .CD_CID");

		orderBy.append(" PG_FORN.RZ_FORN");

		consulta.setSelect(select);
		consulta.setOrderBy(orderBy);
		return consulta;
	}

	@Override
	public Pesquisa getPesquisa() {
		Pesquisa pesquisa = new Pesquisa();
		List<FiltroPesquisa> list = new ArrayList<>();
		list.add(new FiltroPesquisa("PG_FORN.RZ_FORN", "Nome", "String"));
		list.add(new FiltroPesquisa("PG_FORN.CGC_CPF", "CNPJ/CPF", "StringInt"));
		list.add(new FiltroPesquisa("PG_FORN.CD_FORN", "Código", "Int"));
		pesquisa.setFiltroPesquisas(list);
		pesquisa.setNomeConsulta("Consulta de fornecedor");
		pesquisa.setNomeForm("Formulário consulta de fornecedor");
		pesquisa.setNrTopRegistro(50);
		pesquisa.setWidthRender(new int[]{80, 300, 80, 80, 350, 350});
		return pesquisa;
	}
}
