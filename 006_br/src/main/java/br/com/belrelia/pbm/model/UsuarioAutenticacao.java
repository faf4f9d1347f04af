/*
 * Groups per-user access settings for several external services into one bean. It holds user,
 * password, token and URL fields suffixed Orizon; login, password, credentialed CNPJ and URL
 * fields for FuncCard and FuncionalCard; the Calmevo login with its terminal, layout and FTP
 * price-file settings; and a tipoOrigem marker. Every field is a String with no initialiser, so
 * each reads null until its setter runs. The accessors store and return values unchanged, with no
 * validation or cross-field checks.
 */
package br.com.belrelia.pbm.model;

public class UsuarioAutenticacao {

	/**
	 * The token sits beside the user and password but is set on its own; changing usuarioOrizon or
	 * senhaOrizon leaves tokenOrizon as it was.
	 */
	private String usuarioOrizon;
	private String senhaOrizon;
	private String tokenOrizon;

	private String loginFuncCard;
	private String senhaFuncCard;
	/**
	 * The CNPJ is held as a String, so formatting characters or leading zeros are kept exactly as
	 * given.
	 */
	private String cnpjCredenciadoFuncCard;

	/**
	 * Free-form String; no set of allowed origin values is enforced here.
	 */
	private String tipoOrigem;

	/**
	 * Calmevo login is keyed by CNPJ, as the field name shows, and is paired with senhaCalmevo.
	 */
	private String loginCalmevoCnpj;
	private String senhaCalmevo;
	
	/**
	 * Endpoint addresses are raw Strings, neither parsed nor checked as URLs when set.
	 */
	private String urlOrizon;
	private String urlFuncionalCard;

	// Calmevo
	private String calmevoCodigoFarmacia;
	/**
	 * Every Calmevo field is stored as a String, including codes, NSU and the init date, so
	 * callers must format and parse them.
	 */
	private String calmevoNsuPos;
	private String calmevoDataInit;
	private String calmevoUrl;
	/**
	 * Nothing links calmevoVersaoLayout to the codes below; each is set and read independently.
	 */
	private String calmevoVersaoLayout;
	private String calmevoCodigoRedePBMS;
	private String calmevoCodigoTerminal;
	private String calmevoCodigoProcessamento;
	
	// Arquivo Preco Calmevo
	private String calmevoFtpUrl;
	/**
	 * FTP settings for fetching the Calmevo price file, kept apart from the online Calmevo
	 * endpoint in calmevoUrl.
	 */
	private String calmevoFtpLogin;
	/**
	 * The FTP password is stored and returned by its getter as a plain String, the same as
	 * senhaCalmevo, senhaOrizon and senhaFuncCard.
	 */
	private String calmevoFtpSenha;
	private String calmevoFtpDiretorio;

	/**
	 * Each getter returns the field directly and each setter overwrites it, so a null passed to a
	 * setter clears that setting.
	 */
	public String getUsuarioOrizon() {
		return usuarioOrizon;
	}
	public void setUsuarioOrizon(String usuarioOrizon) {
		this.usuarioOrizon = usuarioOrizon;
	}
	public String getSenhaOrizon() {
		return senhaOrizon;
	}
	public void setSenhaOrizon(String senhaOrizon) {
		this.senhaOrizon = senhaOrizon;
	}
	public String getTokenOrizon() {
		return tokenOrizon;
	}
	public void setTokenOrizon(String tokenOrizon) {
		this.tokenOrizon = tokenOrizon;
	}
	public String getLoginFuncCard() {
		return loginFuncCard;
	}
	public void setLoginFuncCard(String loginFuncCard) {
		this.loginFuncCard = loginFuncCard;
	}
	public String getCnpjCredenciadoFuncCard() {
		return cnpjCredenciadoFuncCard;
	}
	public void setCnpjCredenciadoFuncCard(String cnpjCredenciadoFuncCard) {
		this.cnpjCredenciadoFuncCard = cnpjCredenciadoFuncCard;
	}
	public String getSenhaFuncCard() {
		return senhaFuncCard;
	}
	public void setSenhaFuncCard(String senhaFuncCard) {
		this.senhaFuncCard = senhaFuncCard;
	}
	/**
	 * The Calmevo login is read and written apart from senhaCalmevo, so both setters must be
	 * called to make a complete credential pair.
	 */
	public String getLoginCalmevoCnpj() {
		return loginCalmevoCnpj;
	}
	public void setLoginCalmevoCnpj(String loginCalmevoCnpj) {
		this.loginCalmevoCnpj = loginCalmevoCnpj;
	}
	public String getSenhaCalmevo() {
		return senhaCalmevo;
	}
	public void setSenhaCalmevo(String senhaCalmevo) {
		this.senhaCalmevo = senhaCalmevo;
	}
	public String getUrlOrizon() {
		return urlOrizon;
	}
	public void setUrlOrizon(String urlOrizon) {
		this.urlOrizon = urlOrizon;
	}
	public String getUrlFuncionalCard() {
		return urlFuncionalCard;
	}
	public void setUrlFuncionalCard(String urlFuncionalCard) {
		this.urlFuncionalCard = urlFuncionalCard;
	}
	public String getTipoOrigem() {
		return tipoOrigem;
	}
	public void setTipoOrigem(String tipoOrigem) {
		this.tipoOrigem = tipoOrigem;
	}
	/**
	 * Calmevo values are kept apart from calmevoFtpUrl and its FTP siblings; changing calmevoUrl
	 * does not touch the FTP address.
	 */
	public String getCalmevoCodigoFarmacia() {
		return calmevoCodigoFarmacia;
	}
	public void setCalmevoCodigoFarmacia(String calmevoCodigoFarmacia) {
		this.calmevoCodigoFarmacia = calmevoCodigoFarmacia;
	}
	public String getCalmevoNsuPos() {
		return calmevoNsuPos;
	}
	public void setCalmevoNsuPos(String calmevoNsuPos) {
		this.calmevoNsuPos = calmevoNsuPos;
	}
	public String getCalmevoDataInit() {
		return calmevoDataInit;
	}
	public void setCalmevoDataInit(String calmevoDataInit) {
		this.calmevoDataInit = calmevoDataInit;
	}
	public String getCalmevoUrl() {
		return calmevoUrl;
	}
	public void setCalmevoUrl(String calmevoUrl) {
		this.calmevoUrl = calmevoUrl;
	}
	public String getCalmevoVersaoLayout() {
		return calmevoVersaoLayout;
	}
	public void setCalmevoVersaoLayout(String calmevoVersaoLayout) {
		this.calmevoVersaoLayout = calmevoVersaoLayout;
	}
	public String getCalmevoCodigoRedePBMS() {
		return calmevoCodigoRedePBMS;
	}
	public void setCalmevoCodigoRedePBMS(String calmevoCodigoRedePBMS) {
		this.calmevoCodigoRedePBMS = calmevoCodigoRedePBMS;
	}
	public String getCalmevoCodigoTerminal() {
		return calmevoCodigoTerminal;
	}
	public void setCalmevoCodigoTerminal(String calmevoCodigoTerminal) {
		this.calmevoCodigoTerminal = calmevoCodigoTerminal;
	}
	public String getCalmevoCodigoProcessamento() {
		return calmevoCodigoProcessamento;
	}
	public void setCalmevoCodigoProcessamento(String calmevoCodigoProcessamento) {
		this.calmevoCodigoProcessamento = calmevoCodigoProcessamento;
	}
	public String getCalmevoFtpUrl() {
		return calmevoFtpUrl;
	}
	public void setCalmevoFtpUrl(String calmevoFtpUrl) {
		this.calmevoFtpUrl = calmevoFtpUrl;
	}
	public String getCalmevoFtpLogin() {
		return calmevoFtpLogin;
	}
	public void setCalmevoFtpLogin(String calmevoFtpLogin) {
		this.calmevoFtpLogin = calmevoFtpLogin;
	}
	public String getCalmevoFtpSenha() {
		return calmevoFtpSenha;
	}
	public void setCalmevoFtpSenha(String calmevoFtpSenha) {
		this.calmevoFtpSenha = calmevoFtpSenha;
	}
	public String getCalmevoFtpDiretorio() {
		return calmevoFtpDiretorio;
	}
	public void setCalmevoFtpDiretorio(String calmevoFtpDiretorio) {
		this.calmevoFtpDiretorio = calmevoFtpDiretorio;
	}
	
    
}
