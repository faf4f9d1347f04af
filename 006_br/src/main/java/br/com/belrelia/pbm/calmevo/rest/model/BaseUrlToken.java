/*
 * Pairs a base URL with the token to use against it, so both travel together as one serializable
 * value.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class BaseUrlToken implements java.io.Serializable {

    protected java.lang.String baseUrl;
    protected java.lang.String token;

    public java.lang.String getBaseUrl() {
        return baseUrl;
    }

    public java.lang.String getToken() {
        return token;
    }

    public void setBaseUrl(java.lang.String p0) {
        this.baseUrl = p0;
    }

    public void setToken(java.lang.String p0) {
        this.token = p0;
    }

}
