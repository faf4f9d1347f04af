/*
 * Groups a sender, one postal object, and free-text grouping and location strings into a single
 * serializable request. The two object getters create their values on first access.
 */
package br.com.belrelia.jt.api.model;

import java.io.Serializable;

public class ImprimeRalatorioEtiqueta implements Serializable {

	private Remetente remetente;
	private ObjetoPostal postal;
	private String identificadorAgrupamento;
	private String latitude;
	private String logigute;
	private String revervaParaCliente;
	/**
	 * Never returns null: a missing Remetente, including one cleared by passing null to the
	 * setter, is replaced with a new empty one and kept.
	 */
	public Remetente getRemetente() {
		if (remetente == null) {
			remetente = new Remetente();
		}
		return remetente;
	}
	public void setRemetente(Remetente remetente) {
		this.remetente = remetente;
	}
	/**
	 * Uses the same lazy creation as getRemetente. The type is the ObjetoPostal of this package,
	 * not the transporte one that Mapper reads from.
	 */
	public ObjetoPostal getPostal() {
		if (postal == null) {
			postal = new ObjetoPostal();
		}
		return postal;
	}
	public void setPostal(ObjetoPostal postal) {
		this.postal = postal;
	}
	public String getIdentificadorAgrupamento() {
		return identificadorAgrupamento;
	}
	public void setIdentificadorAgrupamento(String identificadorAgrupamento) {
		this.identificadorAgrupamento = identificadorAgrupamento;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLogigute() {
		return logigute;
	}
	public void setLogigute(String logigute) {
		this.logigute = logigute;
	}
	public String getRevervaParaCliente() {
		return revervaParaCliente;
	}
	public void setRevervaParaCliente(String revervaParaCliente) {
		this.revervaParaCliente = revervaParaCliente;
	}
	
}
