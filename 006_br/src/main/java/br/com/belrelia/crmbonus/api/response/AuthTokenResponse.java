/*
 * Exposes the access token from an authentication reply as a string.
 */
package br.com.belrelia.crmbonus.api.response;

public class AuthTokenResponse implements java.io.Serializable {

    protected java.lang.String accessToken;

    public java.lang.String getAccessToken() {
        return accessToken;
    }

}
