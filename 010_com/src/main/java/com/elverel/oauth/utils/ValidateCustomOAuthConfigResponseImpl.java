/*
 * Carries the result of a custom OAuth config validation across the
 * ValidateCustomOAuthConfigResponse interface: the constructor stores both strings as given, nulls
 * included, and the getters return them unchanged, the final fields keeping them fixed afterwards.
 */
package com.elverel.oauth.utils;

import com.elverel.credentials.interfaces.oauthservice.ValidateCustomOAuthConfigResponse;

/** Id and label of a custom OAuth config that passed validation. */
public class ValidateCustomOAuthConfigResponseImpl implements ValidateCustomOAuthConfigResponse {

    private final String m_oauthConfigId;
    private final String m_configLabel;

    public ValidateCustomOAuthConfigResponseImpl(String oauthConfigId, String configLabel) {
        m_oauthConfigId = oauthConfigId;
        m_configLabel = configLabel;
    }

    @Override
    public String getOAuthConfigId() {
        return m_oauthConfigId;
    }

    @Override
    public String getConfigLabel() {
        return m_configLabel;
    }
}
