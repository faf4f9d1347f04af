/*
 * Carries the outcome of a token check across the ValidateOrRefreshTokenResponse interface: both
 * values are set once in the constructor and the getters return them without change.
 */
package com.elverel.oauth.utils;

import com.elverel.credentials.interfaces.oauthservice.ValidateOrRefreshTokenResponse;

import java.util.Map;

/** Whether the access token had expired, and the refreshed token attributes (null if it had not). */
public class ValidateOrRefreshTokenResponseWrapper implements ValidateOrRefreshTokenResponse {

    private final boolean m_accessTokenExpired;
    /**
     * Stored by reference, not copied, so changes the caller makes to the map after construction
     * show through getRefreshedAccessTokenMap.
     */
    private final Map<String, String> m_refreshedAccessTokenMap;

    public ValidateOrRefreshTokenResponseWrapper(boolean accessTokenExpired, Map<String, String> refreshedAccessTokenMap) {
        m_accessTokenExpired = accessTokenExpired;
        m_refreshedAccessTokenMap = refreshedAccessTokenMap;
    }

    @Override
    public boolean isAccessTokenExpired() {
        return m_accessTokenExpired;
    }

    @Override
    public Map<String, String> getRefreshedAccessTokenMap() {
        return m_refreshedAccessTokenMap;
    }
}
