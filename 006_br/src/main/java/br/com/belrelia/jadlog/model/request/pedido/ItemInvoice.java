/*
 * Plain mutable holder of six invoice-item values (strings, a Double value and an Integer
 * quantity), used only as the element type of IncluirPedidoRequest.itensInvoice. The boxed fields
 * stay null until set, so an empty item serializes without them under NON_NULL inclusion.
 */
package br.com.belrelia.jadlog.model.request.pedido;

public class ItemInvoice {
	
	private String moeda;
	private String siglaPaisFabr;
	private String descricao;
	private Double valor;
	private String hsCode;
	private Integer qtd;

	public String getMoeda() {
		return moeda;
	}

	public void setMoeda(String moeda) {
		this.moeda = moeda;
	}

	public String getSiglaPaisFabr() {
		return siglaPaisFabr;
	}

	public void setSiglaPaisFabr(String siglaPaisFabr) {
		this.siglaPaisFabr = siglaPaisFabr;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getHsCode() {
		return hsCode;
	}

	public void setHsCode(String hsCode) {
		this.hsCode = hsCode;
	}

	public Integer getQtd() {
		return qtd;
	}

	public void setQtd(Integer qtd) {
		this.qtd = qtd;
	}

}
