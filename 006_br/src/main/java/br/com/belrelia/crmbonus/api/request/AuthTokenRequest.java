/*
 * Carries the values for requesting an access token: identifier, key, CNPJ, user and password.
 * They are supplied only through the five-argument constructor and read back through getters. The
 * no-argument constructor leaves every field null.
 */
package br.com.belrelia.crmbonus.api.request;

public class AuthTokenRequest implements java.io.Serializable {

    protected java.lang.String cnpj;
    protected java.lang.String identifier;
    protected java.lang.String key;
    protected java.lang.String senha;
    protected java.lang.String usuario;

    public AuthTokenRequest() {
    }

    /**
     * The argument order is identifier, key, CNPJ, user, password. Swapping two of these strings
     * still compiles without error, so callers must keep this order.
     */
    public AuthTokenRequest(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {
        this.identifier = p0;
        this.key = p1;
        this.cnpj = p2;
        this.usuario = p3;
        this.senha = p4;
    }

    public java.lang.String getCnpj() {
        return cnpj;
    }

    public java.lang.String getIdentifier() {
        return identifier;
    }

    public java.lang.String getKey() {
        return key;
    }

    public java.lang.String getSenha() {
        return senha;
    }

    public java.lang.String getUsuario() {
        return usuario;
    }

}
