/*
 * Immutable holder of an OAuth config id and its client id and secret. OAuthServiceProtoConverter
 * turns any null field into an empty string when it builds the protobuf message.
 */
package com.elverel.credentials.interfaces.oauthservice;

/** Which OAuth config (and client) a token belongs to. */
public class OAuthConfigInfo {

    private final String m_oauthConfigId;
    private final String m_clientId;
    private final String m_clientSecret;

    public OAuthConfigInfo(String oauthConfigId, String clientId, String clientSecret) {
        m_oauthConfigId = oauthConfigId;
        m_clientId = clientId;
        m_clientSecret = clientSecret;
    }

    public String getOAuthConfigId() {
        return m_oauthConfigId;
    }

    public String getClientId() {
        return m_clientId;
    }

    public String getClientSecret() {
        return m_clientSecret;
    }
}
