/*
 * Holds the names of the capability flags a config reports through getCapability.
 * IOAuthConfig.getCapabilityValue parses the stored text with Boolean.parseBoolean, so a missing
 * flag or any text but a case-insensitive "true" reads as false.
 */
package com.elverel.oauth.constants;

/** Names of the capability flags an OAuth config may set ("true"/"false"). */
public final class Capabilities {

    /**
     * OAuthRequestor builds its endpoints from the instance URL only when this flag is true and
     * the config is a CustomDomainOAuthConfig.
     */
    public static final String OAUTH_CAP_SUPPORTS_CUSTOM_DOMAIN = "OAUTH_CAP_SUPPORTS_CUSTOM_DOMAIN";
    public static final String OAUTH_CAP_REQUIRES_PROMPT_SELECT_ACCOUNT = "OAUTH_CAP_REQUIRES_PROMPT_SELECT_ACCOUNT";
    public static final String OAUTH_CAP_CLIENT_SECRET_IN_URL_QUERY_PARAM = "OAUTH_CAP_CLIENT_SECRET_IN_URL_QUERY_PARAM";
    public static final String OAUTH_CAP_FIXED_PORT_IN_CALLBACK_URL = "OAUTH_CAP_FIXED_PORT_IN_CALLBACK_URL";
    public static final String OAUTH_CAP_SUPPORTS_STATE = "OAUTH_CAP_SUPPORTS_STATE";
    public static final String OAUTH_CAP_REQUIRE_PKCE = "OAUTH_CAP_REQUIRE_PKCE";
    public static final String OAUTH_CAP_PKCE_REQUIRES_CODE_CHALLENGE_METHOD = "OAUTH_CAP_PKCE_REQUIRES_CODE_CHALLENGE_METHOD";
    public static final String OAUTH_CAP_REQUIRE_STATE_CONNECTOR_BINDING = "OAUTH_CAP_REQUIRE_STATE_CONNECTOR_BINDING";

    private Capabilities() {
    }
}
