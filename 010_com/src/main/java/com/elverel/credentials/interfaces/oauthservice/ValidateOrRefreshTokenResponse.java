package com.elverel.credentials.interfaces.oauthservice;

import java.util.Map;

/** Whether the access token had expired, and the refreshed token attributes if it had. */
public interface ValidateOrRefreshTokenResponse {

    boolean isAccessTokenExpired();

    Map<String, String> getRefreshedAccessTokenMap();
}
