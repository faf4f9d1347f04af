package com.elverel.credentials.interfaces.oauthservice;

/** The access token held by the caller, with its issue time and lifetime. */
public class AccessTokenInfo {

    private final String m_accessToken;
    private final String m_issueTime;
    private final String m_expiresIn;

    public AccessTokenInfo(String accessToken, String issueTime, String expiresIn) {
        m_accessToken = accessToken;
        m_issueTime = issueTime;
        m_expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return m_accessToken;
    }

    public String getIssueTime() {
        return m_issueTime;
    }

    public String getExpiresIn() {
        return m_expiresIn;
    }
}
