/*
 * Holds the settings one carrier integration reads: identifier, contract, credentials, posting
 * codes, endpoint URL and a production flag. Most setters return this, so values can be chained in
 * one expression, for example new Configuracao().setUsuario(u).setSenha(s). Fields start as null,
 * or false for the flag, until set. The factory hands this same instance to whichever
 * implementation it builds.
 */
package br.com.belrelia.transporte.api.model;

public class Configuracao {
	private String identificador;
	private String contrato;
	private String usuario;
	/**
	 * Kept and returned as given, with no transformation.
	 */
	private String senha;
	private String codigoAutorizadorPostagem;
	private String cartaoPostagem;
	private String numeroDiretoria;
	private String codigoAdministrativo;
	private String url;
	/**
	 * Starts false, so it stays off until setProducao(true) is called.
	 */
	private boolean producao;
	public String getIdentificador() {
		return identificador;
	}
	public Configuracao setIdentificador(String identificador) {
		this.identificador = identificador;
		return this;
	}
	public String getContrato() {
		return contrato;
	}
	public Configuracao setContrato(String contrato) {
		this.contrato = contrato;
		return this;
	}
	public String getUsuario() {
		return usuario;
	}
	public Configuracao setUsuario(String usuario) {
		this.usuario = usuario;
		return this;
	}
	public String getSenha() {
		return senha;
	}
	public Configuracao setSenha(String senha) {
		this.senha = senha;
		return this;
	}
	public String getCodigoAutorizadorPostagem() {
		return codigoAutorizadorPostagem;
	}
	public Configuracao setCodigoAutorizadorPostagem(String codigoAutorizadorPostagem) {
		this.codigoAutorizadorPostagem = codigoAutorizadorPostagem;
		return this;
	}
	public String getCartaoPostagem() {
		return cartaoPostagem;
	}
	public Configuracao setCartaoPostagem(String cartaoPostagem) {
		this.cartaoPostagem = cartaoPostagem;
		return this;
	}
	public String getNumeroDiretoria() {
		return numeroDiretoria;
	}
	public Configuracao setNumeroDiretoria(String numeroDiretoria) {
		this.numeroDiretoria = numeroDiretoria;
		return this;
	}
	public String getCodigoAdministrativo() {
		return codigoAdministrativo;
	}
	public Configuracao setCodigoAdministrativo(String codigoAdministrativo) {
		this.codigoAdministrativo = codigoAdministrativo;
		return this;

	}
	public boolean isProducao() {
		return producao;
	}
	public Configuracao setProducao(boolean producao) {
		this.producao = producao;
		return this;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Unlike the other setters this returns void, so it cannot sit in the middle of a chain; call
	 * it as its own statement.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
