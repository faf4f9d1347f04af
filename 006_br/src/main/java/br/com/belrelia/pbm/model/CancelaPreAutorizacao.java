/*
 * Carries the data of a pre-authorization cancellation as plain strings: transaction, transaction
 * type, agreement type, pharmacy code and the nsuPos and nsuHost values.
 */
package br.com.belrelia.pbm.model;

public class CancelaPreAutorizacao {
	
	/**
	 * Every field starts as null, and each setter stores its argument as given, with no format or
	 * length checks.
	 */
	private String transacao;
	private String tipoTransacao;
	private String nsuPos;
	private String tipoConvenio;
	private String codigoFarmacia;
	private String nsuHost;


	public String getTransacao() {
		return transacao;
	}
	public void setTransacao(String transacao) {
		this.transacao = transacao;
	}
	public String getTipoTransacao() {
		return tipoTransacao;
	}
	public void setTipoTransacao(String tipoTransacao) {
		this.tipoTransacao = tipoTransacao;
	}
	public String getNsuPos() {
		return nsuPos;
	}
	public void setNsuPos(String nsuPos) {
		this.nsuPos = nsuPos;
	}
	public String getTipoConvenio() {
		return tipoConvenio;
	}
	public void setTipoConvenio(String tipoConvenio) {
		this.tipoConvenio = tipoConvenio;
	}
	public String getCodigoFarmacia() {
		return codigoFarmacia;
	}
	public void setCodigoFarmacia(String codigoFarmacia) {
		this.codigoFarmacia = codigoFarmacia;
	}
	public String getNsuHost() {
		return nsuHost;
	}
	public void setNsuHost(String nsuHost) {
		this.nsuHost = nsuHost;
	}
}
