/*
 * Carries initialization data as five strings: transacao, cnpjLojaTerminal, data, nsuPos and
 * codigoFarmacia.
 */
package br.com.belrelia.pbm.model;

public class Inicializa {

	/**
	 * All fields start as null and the setters store values unchanged; data is a String, so any
	 * format the caller supplies is kept as it is.
	 */
	private String transacao;
	private String cnpjLojaTerminal;
	private String data;
	private String nsuPos;
	private String codigoFarmacia;

	public String getTransacao() {
		return transacao;
	}

	public void setTransacao(String transacao) {
		this.transacao = transacao;
	}

	public String getCnpjLojaTerminal() {
		return cnpjLojaTerminal;
	}

	public void setCnpjLojaTerminal(String cnpjLojaTerminal) {
		this.cnpjLojaTerminal = cnpjLojaTerminal;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getNsuPos() {
		return nsuPos;
	}

	public void setNsuPos(String nsuPos) {
		this.nsuPos = nsuPos;
	}

	public String getCodigoFarmacia() {
		return codigoFarmacia;
	}

	public void setCodigoFarmacia(String codigoFarmacia) {
		this.codigoFarmacia = codigoFarmacia;
	}

}
