/*
 * Holds the endpoint URIs, scopes and default instance URL each subclass passes in, and answers
 * the config queries from them. Whether a default instance URL is given is decided once, in the
 * constructor. That choice sets the custom-domain capability and whether instanceurl is required
 * for authorization and refresh. Token response keys are translated through one fixed map shared
 * by every subclass, which also supplies the keys requested for each grant type.
 */
package com.elverel.oauth.configs;

import com.elverel.oauth.constants.Capabilities;
import com.elverel.oauth.constants.OAuthConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Common form of the built-in provider configs: fixed endpoints, scopes and the standard token
 * response keys. Client id and secret are placeholders until the provider app is registered.
 */
public abstract class BuiltInOAuthConfig extends CustomDomainOAuthConfig {

    /**
     * getClientID and getClientSecret return these same values for any non-empty oauthEntity.
     */
    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final String CLIENT_SECRET = "";
    static final String[] REDIRECT_URIS = {"http://localhost/Callback"};

    /**
     * Keys are the connection attribute names and values are the token response fields, so
     * ACCESSTOKEN, for example, is read from access_token.
     */
    private static final Map<String, String> ACCESS_TOKEN_RESPONSE_MAPPINGS = Map.of(
            "ACCESSTOKEN", "access_token",
            "REFRESHTOKEN", "refresh_token",
            "access-token-issue-time", "issued_at",
            "access-token-expires-in", "expires_in");

    private final String m_authUri;
    private final String m_tokenUri;
    private final String m_userInfoUri;
    private final String[] m_scopes;
    private final String m_defaultInstanceUrl;
    private final String[] m_requiredAuthAttrs;
    private final String[] m_requiredRefreshAttrs;
    /**
     * Mutable and returned directly by getCapabilities, so a change made by a caller is also seen
     * by getCapability.
     */
    private final Map<String, String> m_capabilities = new HashMap<>();

    protected BuiltInOAuthConfig(String authUri, String tokenUri, String userInfoUri, String[] scopes, String defaultInstanceUrl) {
        m_authUri = authUri;
        m_tokenUri = tokenUri;
        m_userInfoUri = userInfoUri;
        m_scopes = scopes;
        m_defaultInstanceUrl = defaultInstanceUrl;
        // A subclass passing null gets the custom-domain capability "false" and required auth
        // attributes class and oauth-client. A non-null default instance URL puts instanceurl at
        // the front of both required lists.
        boolean customDomain = defaultInstanceUrl != null;
        m_capabilities.put(Capabilities.OAUTH_CAP_SUPPORTS_CUSTOM_DOMAIN, Boolean.toString(customDomain));
        m_capabilities.put(Capabilities.OAUTH_CAP_SUPPORTS_STATE, "true");
        m_requiredAuthAttrs = customDomain
                ? new String[] {"instanceurl", "class", "oauth-client"} : new String[] {"class", "oauth-client"};
        m_requiredRefreshAttrs = customDomain
                ? new String[] {"instanceurl", "REFRESHTOKEN", "class", "oauth-client", "CLIENTID", "CLIENTSECRET"}
                : new String[] {"REFRESHTOKEN", "class", "oauth-client", "CLIENTID", "CLIENTSECRET"};
    }

    @Override
    public String getClientID(String oauthEntity) {
        if (oauthEntity == null || oauthEntity.isEmpty()) {
            throw new IllegalArgumentException("OAuth-client cannot be passed in as null or empty.");
        }
        return CLIENT_ID;
    }

    @Override
    public String getClientSecret(String oauthEntity) {
        if (oauthEntity == null || oauthEntity.isEmpty()) {
            throw new IllegalArgumentException("OAuth-client cannot be passed in as null or empty.");
        }
        return CLIENT_SECRET;
    }

    @Override
    public String getAuthUri() {
        return m_authUri;
    }

    @Override
    public String getTokenUri() {
        return m_tokenUri;
    }

    @Override
    public String[] getScopes() {
        return m_scopes;
    }

    @Override
    public String[] getRedirectUris(String oauthEntity) {
        // Returns the same localhost redirect list whatever oauthEntity is, including null.
        return REDIRECT_URIS;
    }

    @Override
    public String[] getRequiredAuthAttrs() {
        return m_requiredAuthAttrs;
    }

    @Override
    public String[] getRequiredRefreshAttrs() {
        return m_requiredRefreshAttrs;
    }

    @Override
    public String convertTableauKeyToResponseKey(String tableauKey) {
        // Returns null for any key outside the four mapped ones.
        return ACCESS_TOKEN_RESPONSE_MAPPINGS.get(tableauKey);
    }

    @Override
    public Map<String, String> getCapabilities() {
        return m_capabilities;
    }

    @Override
    public String getCapability(String capability) {
        return m_capabilities.get(capability);
    }

    @Override
    public Set<String> getRequestedOAuthKeys(OAuthConstants.GrantType requestType) {
        // A fresh set is built on each call, so callers may change it. For REFRESH_TOKEN the
        // refresh token key is dropped, leaving the access token, issue time and expires-in keys.
        Set<String> keys = new HashSet<>(ACCESS_TOKEN_RESPONSE_MAPPINGS.keySet());
        if (requestType == OAuthConstants.GrantType.REFRESH_TOKEN) {
            keys.remove("REFRESHTOKEN");
        }
        return keys;
    }

    @Override
    public String getUserInfoUri() {
        return m_userInfoUri;
    }

    @Override
    public Optional<String> getDefaultInstanceUrl() {
        // Empty rather than null when the subclass passed no default instance URL.
        return Optional.ofNullable(m_defaultInstanceUrl);
    }
}
