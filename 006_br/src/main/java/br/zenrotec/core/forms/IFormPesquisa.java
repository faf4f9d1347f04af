/*
 * Contract for a search form: it runs a query for a tab label and filter, and it receives and
 * shows results. It also reports the row count and whether a row is selected, and exposes the
 * selected row and the search values.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.entidades.PesquisaValores;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.orcamento.entidade.FiltroPesquisa;
import br.zenrotec.orcamento.entidade.ResultadoLinha;

public interface IFormPesquisa {	
	void executaPesquisa();
	int resultRows();
	void setVisible(boolean visible);
	void setListResultadoEncontrado(ResultadoConsulta resultadoEncontrado);
	boolean isItemSelected();
	ResultadoLinha getResultadoLinhaSelected ();
	int getResultado();
	PesquisaValores getPesquisaValor();
	void executarConsulta(String abasRotulo, FiltroPesquisa filtro) throws RetornoException;
}
