package com.elverel.oauth.constants;

/** OAuth grant types and the loopback callback path. */
public final class OAuthConstants {

    public enum GrantType {
        AUTHORIZATION_CODE,
        REFRESH_TOKEN
    }

    private OAuthConstants() {
    }

    /** Callback path bound to one connector, e.g. "/Callback/onedrivesharepoint". */
    public static String buildConnectorCallbackPath(String connectorId) {
        return "/Callback/" + connectorId.replace(':', '_');
    }
}
