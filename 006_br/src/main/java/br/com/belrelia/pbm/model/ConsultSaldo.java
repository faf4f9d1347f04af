/*
 * Request for a balance query holding two strings, the card number and the health agreement code,
 * both null until set.
 */
package br.com.belrelia.pbm.model;

public class ConsultSaldo {

	private String numeroCartao;
	private String codigoConvenioSaude;
	
	public String getNumeroCartao() {
		return numeroCartao;
	}
	public void setNumeroCartao(String numeroCartao) {
		this.numeroCartao = numeroCartao;
	}
	public String getCodigoConvenioSaude() {
		return codigoConvenioSaude;
	}
	public void setCodigoConvenioSaude(String codigoConvenioSaude) {
		this.codigoConvenioSaude = codigoConvenioSaude;
	}

}
