/*
 * Returns a store's user and password as plain strings through two getters.
 */
package br.com.belrelia.crmbonus.api.response;

public class StoreCredentialsResponse implements java.io.Serializable {

    protected java.lang.String senha;
    protected java.lang.String usuario;

    public java.lang.String getSenha() {
        return senha;
    }

    public java.lang.String getUsuario() {
        return usuario;
    }

}
