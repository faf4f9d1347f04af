/*
 * Reply to a balance query: the balance as a BigDecimal, plus validity, response code and
 * beneficiary name as strings; nothing is converted or checked.
 */
package br.com.belrelia.pbm.model;

import java.math.BigDecimal;

public class ConsultaSaldoReposta {

	/**
	 * Starts as null, unlike the zero defaults in AutorizarResposta, so readers should test it
	 * before doing arithmetic.
	 */
	private BigDecimal saldo;
	private String validadeSaldo;
	private String codigoResposta;
	private String nomeBeneficiario;

	public String getNomeBeneficiario() {
		return nomeBeneficiario;
	}
	public void setNomeBeneficiario(String nomeBeneficiario) {
		this.nomeBeneficiario = nomeBeneficiario;
	}
	public BigDecimal getSaldo() {
		return saldo;
	}
	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}
	public String getValidadeSaldo() {
		return validadeSaldo;
	}
	public void setValidadeSaldo(String validadeSaldo) {
		this.validadeSaldo = validadeSaldo;
	}
	public String getCodigoResposta() {
		return codigoResposta;
	}
	public void setCodigoResposta(String codigoResposta) {
		this.codigoResposta = codigoResposta;
	}	
	
}
