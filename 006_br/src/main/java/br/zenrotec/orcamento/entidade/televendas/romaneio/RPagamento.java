/*
 * One payment in a romaneio: a payment type, a float amount and extra data entries gathered
 * through addDadoExtra.
 */
package br.zenrotec.orcamento.entidade.televendas.romaneio;

import br.zenrotec.entidades.Entidade;

import java.util.ArrayList;
import java.util.Collection;

public class RPagamento extends Entidade {

	private String tipoPagamento;
	private float valorPagamento;
	/**
	 * Starts as an empty list so addDadoExtra works at once; replacing it with null through
	 * setDadosExtras makes the next add throw NullPointerException.
	 */
	private Collection<RDadosExtra> dadosExtras = new ArrayList<RDadosExtra>();

	public String getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(String tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	public float getValorPagamento() {
		return valorPagamento;
	}

	public void setValorPagamento(float valorPagamento) {
		this.valorPagamento = valorPagamento;
	}

	public Collection<RDadosExtra> getDadosExtras() {
		return dadosExtras;
	}

	public void setDadosExtras(Collection<RDadosExtra> dadosExtras) {
		this.dadosExtras = dadosExtras;
	}

	public boolean addDadoExtra(RDadosExtra dadoExtra) {
		return this.dadosExtras.add(dadoExtra);
	}
}
