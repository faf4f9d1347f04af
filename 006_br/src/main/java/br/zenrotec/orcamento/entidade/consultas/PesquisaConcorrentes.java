/*
 * Builds the competitor search: getConsulta selects company, code and description from
 * GLB_CONCORRENCIA with a where fixed to CD_EMP = 1, and getPesquisa offers name and code filters.
 * The select text has no TOP {nrReg} token and no order-by is set.
 */
package br.zenrotec.orcamento.entidade.consultas;

import br.zenrotec.orcamento.entidade.Consulta;
import br.zenrotec.orcamento.entidade.FiltroPesquisa;
import br.zenrotec.orcamento.entidade.televendas.Pesquisa;

import java.util.ArrayList;
import java.util.List;

public class PesquisaConcorrentes implements IPesquisa {

	@Override
	public Consulta getConsulta() {
		Consulta consulta = new Consulta();
		StringBuilder select = new StringBuilder();
		StringBuilder where = new StringBuilder();

		select.append(" GLB_CONCORRENCIA.CD_EMP , \n");
		select.append(" GLB_CONCORRENCIA.CD_CONCOR , \n");
		select.append(" GLB_CONCORRENCIA.DS_CONCOR  \n");
		select.append(" FROM GLB_CONCORRENCIA  \n");
		where.append(" GLB_CONCORRENCIA.CD_EMP = 1 ");

		consulta.setSelect(select);
		consulta.setWhere(where);

		return consulta;
	}

	@Override
	public Pesquisa getPesquisa() {
		Pesquisa pesquisa = new Pesquisa();
		List<FiltroPesquisa> list = new ArrayList<>();
		list.add(new FiltroPesquisa("DS_CONCOR", "Nome concorrente", "String"));
		list.add(new FiltroPesquisa("CD_CONCOR", "Codigo concorrente", "int"));
		pesquisa.setFiltroPesquisas(list);
		pesquisa.setNomeConsulta("Consulta concorrentes");
		pesquisa.setNomeForm("Formulário consulta de concorrentes");
		pesquisa.setNrTopRegistro(50);
		// Three widths and three classes line up with the three selected columns, with company and
		// code typed Integer and description String.
		pesquisa.setWidthRender(new int[]{80, 80, 600});
		pesquisa.setClazzRender(new Class[]{Integer.class, Integer.class, String.class});
		return pesquisa;
	}
}
