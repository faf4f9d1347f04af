package com.elverel.credentials.interfaces.oauthservice;

/** Id and label of a custom OAuth config that passed validation. */
public interface ValidateCustomOAuthConfigResponse {

    String getOAuthConfigId();

    String getConfigLabel();
}
