/*
 * Describes one agreement with five strings: code, name, prescription type, agreement type and
 * price table type. AutorizarResposta keeps a list of these in getConvenios.
 */
package br.com.belrelia.pbm.model;

public class Convenio {

	/**
	 * No defaults or checks: every field is null until its setter runs, and the setters accept any
	 * value, null included.
	 */
	private String codigoConvenio;
	private String nomeConvenio;
	private String tipoReceita;
	private String tipoConvenio;
	private String tipoTabelaPreco;

	public String getCodigoConvenio() {
		return codigoConvenio;
	}

	public void setCodigoConvenio(String codigoConvenio) {
		this.codigoConvenio = codigoConvenio;
	}

	public String getNomeConvenio() {
		return nomeConvenio;
	}

	public void setNomeConvenio(String nomeConvenio) {
		this.nomeConvenio = nomeConvenio;
	}

	public String getTipoReceita() {
		return tipoReceita;
	}

	public void setTipoReceita(String tipoReceita) {
		this.tipoReceita = tipoReceita;
	}

	public String getTipoConvenio() {
		return tipoConvenio;
	}

	public void setTipoConvenio(String tipoConvenio) {
		this.tipoConvenio = tipoConvenio;
	}

	public String getTipoTabelaPreco() {
		return tipoTabelaPreco;
	}

	public void setTipoTabelaPreco(String tipoTabelaPreco) {
		this.tipoTabelaPreco = tipoTabelaPreco;
	}

}
