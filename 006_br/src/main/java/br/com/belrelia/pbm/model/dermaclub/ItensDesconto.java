/*
 * Describes one discounted product line inside a sale request's itensDescontos array. It has no
 * @JsonProperty annotations, so Jackson takes its JSON keys from the getter and setter names, and
 * renaming an accessor changes the key.
 */
package br.com.belrelia.pbm.model.dermaclub;

import java.math.BigDecimal;

public class ItensDesconto {

	/**
	 * idCampanha and tipoProduto are primitive ints, so an omitted key reads back as 0.
	 */
	private int idCampanha;

	private int tipoProduto;

	private String codigoProduto;

	/**
	 * descontoUnitario and descUnitario are separate fields with separate keys. Nothing here keeps
	 * them equal or computes descTotal from price and quantity, so callers must set each one.
	 */
	private BigDecimal descontoUnitario;

	private BigDecimal qtdeVendida;

	private BigDecimal precoUnitario;

	private BigDecimal descUnitario;

	private BigDecimal descTotal;

	private BigDecimal qtdeAprovada;

	public int getIdCampanha() {
		return idCampanha;
	}

	public void setIdCampanha(int idCampanha) {
		this.idCampanha = idCampanha;
	}

	public int getTipoProduto() {
		return tipoProduto;
	}

	public void setTipoProduto(int tipoProduto) {
		this.tipoProduto = tipoProduto;
	}

	public String getCodigoProduto() {
		return this.codigoProduto;
	}

	public void setCodigoProduto(String value) {
		this.codigoProduto = value;
	}

	public BigDecimal getDescontoUnitario() {
		return this.descontoUnitario;
	}

	public void setDescontoUnitario(BigDecimal value) {
		this.descontoUnitario = value;
	}

	public BigDecimal getQtdeVendida() {
		return this.qtdeVendida;
	}

	public void setQtdeVendida(BigDecimal value) {
		this.qtdeVendida = value;
	}

	public BigDecimal getPrecoUnitario() {
		return this.precoUnitario;
	}

	public void setPrecoUnitario(BigDecimal value) {
		this.precoUnitario = value;
	}

	public BigDecimal getDescUnitario() {
		return this.descUnitario;
	}

	public void setDescUnitario(BigDecimal value) {
		this.descUnitario = value;
	}

	public BigDecimal getDescTotal() {
		return this.descTotal;
	}

	public void setDescTotal(BigDecimal value) {
		this.descTotal = value;
	}

	public BigDecimal getQtdeAprovada() {
		return this.qtdeAprovada;
	}

	public void setQtdeAprovada(BigDecimal value) {
		this.qtdeAprovada = value;
	}

}
