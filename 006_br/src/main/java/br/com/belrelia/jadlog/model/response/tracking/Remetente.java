/*
 * Holds seventeen string fields with matching getters and setters; every setter stores its
 * argument unchanged, with no trimming, format check or null guard, so any validation must happen
 * before the values are set or after they are read.
 */
package br.com.belrelia.jadlog.model.response.tracking;

public class Remetente {

	/**
	 * All fields default to "", so a new instance, including the one
	 * ImprimeRalatorioEtiqueta.getRemetente creates, reports empty text rather than null for
	 * anything not yet set.
	 */
	private String numeroContrato = "";
	private String numeroDiretoria = "";
	private String codigoAdministrativo = "";
	private String nomeRemetente = "";
	private String logradouroRemetente = "";
	private String numeroRemetente = "";
	private String complementoRemetente = "";
	private String bairroRemetente = "";
	/**
	 * Kept as a String, so leading zeros and any punctuation survive exactly as given; no digit
	 * count is enforced.
	 */
	private String cepRemetente = "";
	private String cidadeRemetente = "";
	private String ufRemetente = "";
	/**
	 * The telefone, fax and celular values are three separate fields with no shared formatting, so
	 * each must be set on its own.
	 */
	private String telefoneRemetente = "";
	private String faxRemetente = "";
	private String emailRemetente = "";
	/**
	 * A single String field; its setter accepts any text, including null, which then replaces the
	 * empty default and makes the getter return null.
	 */
	private String cpfCnpjRemetente = "";
	private String celularRemetente = "";
	/**
	 * Stored as a String rather than a boolean, so its getter returns exactly the text set, with
	 * no mapping to true or false.
	 */
	private String cienciaConteudoProibido = "";

	public String getNumeroContrato() {
		return numeroContrato;
	}

	/**
	 * Setting null here overrides the "" default, so getNumeroContrato can then return null; the
	 * same holds for every setter in this class.
	 */
	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	public String getNumeroDiretoria() {
		return numeroDiretoria;
	}

	public void setNumeroDiretoria(String numeroDiretoria) {
		this.numeroDiretoria = numeroDiretoria;
	}

	public String getCodigoAdministrativo() {
		return codigoAdministrativo;
	}

	public void setCodigoAdministrativo(String codigoAdministrativo) {
		this.codigoAdministrativo = codigoAdministrativo;
	}

	public String getNomeRemetente() {
		return nomeRemetente;
	}

	public void setNomeRemetente(String nomeRemetente) {
		this.nomeRemetente = nomeRemetente;
	}

	public String getLogradouroRemetente() {
		return logradouroRemetente;
	}

	public void setLogradouroRemetente(String logradouroRemetente) {
		this.logradouroRemetente = logradouroRemetente;
	}

	public String getNumeroRemetente() {
		return numeroRemetente;
	}

	public void setNumeroRemetente(String numeroRemetente) {
		this.numeroRemetente = numeroRemetente;
	}

	public String getComplementoRemetente() {
		return complementoRemetente;
	}

	public void setComplementoRemetente(String complementoRemetente) {
		this.complementoRemetente = complementoRemetente;
	}

	public String getBairroRemetente() {
		return bairroRemetente;
	}

	public void setBairroRemetente(String bairroRemetente) {
		this.bairroRemetente = bairroRemetente;
	}

	public String getCepRemetente() {
		return cepRemetente;
	}

	public void setCepRemetente(String cepRemetente) {
		this.cepRemetente = cepRemetente;
	}

	public String getCidadeRemetente() {
		return cidadeRemetente;
	}

	public void setCidadeRemetente(String cidadeRemetente) {
		this.cidadeRemetente = cidadeRemetente;
	}

	public String getUfRemetente() {
		return ufRemetente;
	}

	public void setUfRemetente(String ufRemetente) {
		this.ufRemetente = ufRemetente;
	}

	public String getTelefoneRemetente() {
		return telefoneRemetente;
	}

	public void setTelefoneRemetente(String telefoneRemetente) {
		this.telefoneRemetente = telefoneRemetente;
	}

	public String getFaxRemetente() {
		return faxRemetente;
	}

	public void setFaxRemetente(String faxRemetente) {
		this.faxRemetente = faxRemetente;
	}

	public String getEmailRemetente() {
		return emailRemetente;
	}

	public void setEmailRemetente(String emailRemetente) {
		this.emailRemetente = emailRemetente;
	}

	public String getCpfCnpjRemetente() {
		return cpfCnpjRemetente;
	}

	public void setCpfCnpjRemetente(String cpfCnpjRemetente) {
		this.cpfCnpjRemetente = cpfCnpjRemetente;
	}

	public String getCelularRemetente() {
		return celularRemetente;
	}

	public void setCelularRemetente(String celularRemetente) {
		this.celularRemetente = celularRemetente;
	}

	public String getCienciaConteudoProibido() {
		return cienciaConteudoProibido;
	}

	public void setCienciaConteudoProibido(String cienciaConteudoProibido) {
		this.cienciaConteudoProibido = cienciaConteudoProibido;
	}

}
