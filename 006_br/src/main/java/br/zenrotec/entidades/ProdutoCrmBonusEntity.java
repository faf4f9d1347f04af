/*
 * Holds one product's data for the CRM bonus flow as plain fields with getters and setters and no
 * logic: company and branch codes, descriptions, product code, crmID, barcode, list and offer
 * prices, category names and two status values. Nothing validates or links the fields, so callers
 * may fill and read them in any order. Unset numbers stay 0 and unset references stay null. There
 * is no equals or hashCode override, so two instances are equal only when they are the same
 * object.
 */
package br.zenrotec.entidades;

import br.zenrotec.core.enums.EStatusCrmBonus;

public class ProdutoCrmBonusEntity {

	private int cdEmp;
	private int cdFilial;
	private String descricaoUsual;
	private String descricaoProduto;
	private long codigoProduto;
	private long crmID;
	private String codigoBarra;
	/**
	 * Prices use double, so a value such as 0.1 is held as a binary approximation.
	 */
	private double valorTabela;
	private double valorOferta;
	private String descricaoCategoria;
	private String descricaoCategoriaSub;
	/**
	 * Status kept as a raw int, separate from statusEnvioProdCrmBonus below. The class never
	 * converts between the two, so each must be set on its own.
	 */
	private int statusProdCrmBonus;
	
	private EStatusCrmBonus statusEnvioProdCrmBonus;

	public int getCdEmp() {
		return cdEmp;
	}

	public void setCdEmp(int cdEmp) {
		this.cdEmp = cdEmp;
	}

	public int getCdFilial() {
		return cdFilial;
	}

	public void setCdFilial(int cdFilial) {
		this.cdFilial = cdFilial;
	}

	public String getDescricaoUsual() {
		return descricaoUsual;
	}

	public void setDescricaoUsual(String descricaoUsual) {
		this.descricaoUsual = descricaoUsual;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public long getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(long codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public long getCrmID() {
		return crmID;
	}

	public void setCrmID(long crmID) {
		this.crmID = crmID;
	}

	public String getCodigoBarra() {
		return codigoBarra;
	}

	public void setCodigoBarra(String codigoBarra) {
		this.codigoBarra = codigoBarra;
	}

	public double getValorTabela() {
		return valorTabela;
	}

	public void setValorTabela(double valorTabela) {
		this.valorTabela = valorTabela;
	}

	public double getValorOferta() {
		return valorOferta;
	}

	public void setValorOferta(double valorOferta) {
		this.valorOferta = valorOferta;
	}

	public String getDescricaoCategoria() {
		return descricaoCategoria;
	}

	public void setDescricaoCategoria(String descricaoCategoria) {
		this.descricaoCategoria = descricaoCategoria;
	}

	public String getDescricaoCategoriaSub() {
		return descricaoCategoriaSub;
	}

	public void setDescricaoCategoriaSub(String descricaoCategoriaSub) {
		this.descricaoCategoriaSub = descricaoCategoriaSub;
	}

	public int getStatusProdCrmBonus() {
		return statusProdCrmBonus;
	}

	public void setStatusProdCrmBonus(int statusProdCrmBonus) {
		this.statusProdCrmBonus = statusProdCrmBonus;
	}

	public EStatusCrmBonus getStatusEnvioProdCrmBonus() {
		return statusEnvioProdCrmBonus;
	}

	public void setStatusEnvioProdCrmBonus(EStatusCrmBonus statusEnvioProdCrmBonus) {
		this.statusEnvioProdCrmBonus = statusEnvioProdCrmBonus;
	}
	
}
