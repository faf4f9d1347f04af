/*
 * Groups a Remetente, an ObjetoPostal and four string fields; the two object getters build their
 * value on first access so callers can fill nested fields directly.
 */
package br.com.belrelia.jadlog.model.response.tracking;

public class ImprimeRalatorioEtiqueta {

	private Remetente remetente;
	private ObjetoPostal postal;
	private String identificadorAgrupamento;
	private String latitude;
	private String logigute;
	private String revervaParaCliente;

	public Remetente getRemetente() {
		// Creating the Remetente here means getRemetente() never returns null; after
		// setRemetente(null), the next call installs a fresh instance whose fields are all empty
		// strings.
		if (remetente == null) {
			remetente = new Remetente();
		}
		return remetente;
	}

	public void setRemetente(Remetente remetente) {
		this.remetente = remetente;
	}

	public ObjetoPostal getPostal() {
		// Same lazy creation as getRemetente, so the postal object exists once read.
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
