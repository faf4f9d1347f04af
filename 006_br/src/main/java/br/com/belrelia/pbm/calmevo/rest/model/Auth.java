/*
 * Holds login data for the concentrador in two namings, usuario/senha/chave and
 * username/password/clientId, and renders whichever were filled as JSON through toString.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class Auth implements java.io.Serializable {

    protected java.lang.String chave;
    protected java.lang.String clientId;
    protected java.lang.String password;
    protected java.lang.String senha;
    protected java.lang.String username;
    protected java.lang.String usuario;

    public Auth() {
    }

    /**
     * Fills only the Portuguese trio, in the order usuario, senha, chave; username, password and
     * clientId stay null.
     */
    public Auth(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        this.usuario = p0;
        this.senha = p1;
        this.chave = p2;
    }

    public java.lang.String getClientId() {
        return clientId;
    }

    public java.lang.String getPassword() {
        return password;
    }

    public java.lang.String getUsername() {
        return username;
    }

    public void setChave(java.lang.String p0) {
        this.chave = p0;
    }

    public void setClientId(java.lang.String p0) {
        this.clientId = p0;
    }

    public void setPassword(java.lang.String p0) {
        this.password = p0;
    }

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

    public void setUsername(java.lang.String p0) {
        this.username = p0;
    }

    public void setUsuario(java.lang.String p0) {
        this.usuario = p0;
    }

    /**
     * The credentials as the JSON body the concentrador's authentication expects.
     */
    @Override
    public java.lang.String toString() {
        // Gson writes each non-null field under its Java name and drops null ones by default, so
        // an instance built with the three-argument constructor yields only usuario, senha and
        // chave; each call builds a new Gson.
        return new com.google.gson.Gson().toJson(this);
    }

}
