/*
 * Adds card number, plan, the descontoFolha flag and agreement type to the inherited Pessoa data,
 * plus a check for missing identification.
 */
package br.com.belrelia.pbm.model;

public class Cliente extends Pessoa {

	private String numrCartao = null;
	private String plano;
	private boolean descontoFolha;	
	private String tipoConvenio;

	public String getNumrCartao() {
		return numrCartao;
	}

	public void setNumrCartao(String numrCartao) {
		this.numrCartao = numrCartao;
	}
	
	/**
	 * True when either the card number or the inherited cpf field is null or empty; both must be
	 * filled for it to return false. Example: card "123" with a null cpf gives true.
	 */
	public boolean isNaoInformado() {
		return this.numrCartao == null || this.numrCartao.isEmpty() || this.cpf == null || this.cpf.isEmpty();
	}
	
	public String getPlano() {
		return plano;
	}
	
	public void setPlano(String plano) {
		this.plano = plano;
	}

	public boolean isDescontoFolha() {
		return descontoFolha;
	}

	public void setDescontoFolha(boolean descontoFolha) {
		this.descontoFolha = descontoFolha;
	}

	public String getTipoConvenio() {
		return tipoConvenio;
	}

	public void setTipoConvenio(String tipoConvenio) {
		this.tipoConvenio = tipoConvenio;
	}
	
}
