package br.com.belrelia.linxpay.model;

public class Token implements java.io.Serializable {

    protected java.lang.String accessToken;
    protected java.lang.String expiresIn;
    protected java.lang.String jti;
    protected java.lang.String scope;
    protected java.lang.String tokenType;

    public java.lang.String getAccessToken() {
        return accessToken;
    }

    public java.lang.String getExpiresIn() {
        return expiresIn;
    }

    public java.lang.String getJti() {
        return jti;
    }

    public java.lang.String getScope() {
        return scope;
    }

    public java.lang.String getTokenType() {
        return tokenType;
    }

}
