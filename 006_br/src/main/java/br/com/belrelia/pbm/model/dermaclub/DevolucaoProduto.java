/*
 * One returned product line inside a return request's produtos array, pairing a product code with
 * the quantity returned.
 */
package br.com.belrelia.pbm.model.dermaclub;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class DevolucaoProduto {
	
	@JsonProperty("codigoProduto")
	private String codigoProduto;
	
	/**
	 * BigDecimal, so fractional quantities are kept exactly.
	 */
	@JsonProperty("qtdeDevolvida")
	private BigDecimal qtdeDevolvida;
	
	public String getCodigoProduto() {
		return this.codigoProduto;
	}
	
	public void setCodigoProduto(String value) {
		this.codigoProduto = value;
	}
	
	public BigDecimal getQtdeDevolvida() {
		return this.qtdeDevolvida;
	}

	public void setQtdeDevolvida(BigDecimal value) {
		this.qtdeDevolvida = value;
	}	
	
	
}
