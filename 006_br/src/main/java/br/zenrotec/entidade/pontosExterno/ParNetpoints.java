/*
 * Serializable holder for a user, password and URL; only setters are defined, so the protected
 * fields are read from this package or subclasses.
 */
package br.zenrotec.entidade.pontosExterno;

public class ParNetpoints implements java.io.Serializable {

    protected java.lang.String senha;
    protected java.lang.String uRL;
    protected java.lang.String usuario;

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

    public void setURL(java.lang.String p0) {
        this.uRL = p0;
    }

    public void setUsuario(java.lang.String p0) {
        this.usuario = p0;
    }

}
