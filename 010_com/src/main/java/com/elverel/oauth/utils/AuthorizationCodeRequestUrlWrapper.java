package com.elverel.oauth.utils;

/** An authorization-code request URL and the PKCE code verifier that goes with it (may be null). */
public class AuthorizationCodeRequestUrlWrapper {

    private final String m_authorizationCodeRequestUrl;
    private final String m_codeVerifier;

    public AuthorizationCodeRequestUrlWrapper(String authorizationCodeRequestUrl, String codeVerifier) {
        m_authorizationCodeRequestUrl = authorizationCodeRequestUrl;
        m_codeVerifier = codeVerifier;
    }

    public String getAuthorizationCodeRequestUrl() {
        return m_authorizationCodeRequestUrl;
    }

    public String getCodeVerifier() {
        return m_codeVerifier;
    }
}
