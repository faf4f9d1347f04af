/*
 * Holds a query result as a header row plus data rows, all ResultadoLinha. Both start as empty
 * objects rather than null.
 */
package br.zenrotec.entidades;

import br.zenrotec.orcamento.entidade.ResultadoLinha;

import java.util.ArrayList;
import java.util.List;

public class ResultadoConsulta {

	private ResultadoLinha cabecalho = new ResultadoLinha();	
	private List<ResultadoLinha> dados = new ArrayList<ResultadoLinha>();

	public ResultadoLinha getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(ResultadoLinha cabecalho) {
		this.cabecalho = cabecalho;
	}

	public List<ResultadoLinha> getDados() {
		return dados;
	}

	public void setDados(List<ResultadoLinha> dados) {
		this.dados = dados;
	}

	/**
	 * Passes the same position to the header and to every data row, so a column is dropped from
	 * all of them together and rows stay aligned with the header.
	 */
	public void removeColumn(int posicao){
		cabecalho.removeFromPosition(posicao);
		for (ResultadoLinha linha : dados){
			linha.removeFromPosition(posicao);
		}
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException("Not supported yet.");
	}	
}
