package com.zenrotec.pbm.model;

/**
 *
cliente
 *
 */
public class Cliente extends Pessoa {

	/**
	 * numero do cartao do cliente
	 */
	private String numrCartao = null;

	/**
	 * getter numrCartao
	 *
	 * @return numero do cartao do cliente
	 */
	public String getNumrCartao() {
		return numrCartao;
	}

	/**
	 * setter numrCartao
	 *
	 * @param numrCartao numero do cartao do cliente
	 */
	public void setNumrCartao(String numrCartao) {
		this.numrCartao = numrCartao;
	}

	/**
	 * True when either the card number or the cpf inherited from Pessoa is null or empty. Both
	 * must be filled for the client to count as informed.
	 */
	public boolean isNaoInformado() {
		return numrCartao == null || numrCartao.isEmpty() || cpf == null || cpf.isEmpty();
	}

}
