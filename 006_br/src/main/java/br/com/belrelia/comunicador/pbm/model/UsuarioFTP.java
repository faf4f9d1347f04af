/*
 * Holds the settings for reaching an FTP server and placing a prescription file there: server url,
 * port, login and password, remote directory, and the prescription's file name and path. Each
 * value is stored and returned as given. Nothing here joins the directory and the file name or
 * opens a connection.
 */
package br.com.belrelia.comunicador.pbm.model;

public class UsuarioFTP implements java.io.Serializable {

    protected java.lang.String diretorio;
    protected java.lang.String login;
    protected java.lang.String nmReceita;
    protected java.lang.String pathReceita;
    /**
     * A primitive int, so the port reads 0 until setPorta is called; no range is checked.
     */
    protected int porta;
    protected java.lang.String senha;
    protected java.lang.String url;

    public java.lang.String getDiretorio() {
        return diretorio;
    }

    public java.lang.String getLogin() {
        return login;
    }

    public java.lang.String getNmReceita() {
        return nmReceita;
    }

    public java.lang.String getPathReceita() {
        return pathReceita;
    }

    public int getPorta() {
        return porta;
    }

    public java.lang.String getSenha() {
        return senha;
    }

    public java.lang.String getUrl() {
        return url;
    }

    public void setDiretorio(java.lang.String p0) {
        this.diretorio = p0;
    }

    public void setLogin(java.lang.String p0) {
        this.login = p0;
    }

    public void setNmReceita(java.lang.String p0) {
        this.nmReceita = p0;
    }

    public void setPathReceita(java.lang.String p0) {
        this.pathReceita = p0;
    }

    public void setPorta(int p0) {
        this.porta = p0;
    }

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

    public void setUrl(java.lang.String p0) {
        this.url = p0;
    }

}
