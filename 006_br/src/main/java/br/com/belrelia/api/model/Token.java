/*
 * Serializable holder for the fields of an access-token answer: the token, its expiry, jti, scope
 * and type, all kept as strings. Only setters exist, so values are read through the protected
 * fields from this package or a subclass.
 */
package br.com.belrelia.api.model;

public class Token implements java.io.Serializable {

    protected java.lang.String accessToken;
    protected java.lang.String expiresIn;
    protected java.lang.String jti;
    protected java.lang.String scope;
    protected java.lang.String tokenType;

    public void setAccessToken(java.lang.String p0) {
        this.accessToken = p0;
    }

    public void setExpiresIn(java.lang.String p0) {
        this.expiresIn = p0;
    }

    public void setJti(java.lang.String p0) {
        this.jti = p0;
    }

    public void setScope(java.lang.String p0) {
        this.scope = p0;
    }

    public void setTokenType(java.lang.String p0) {
        this.tokenType = p0;
    }

}
