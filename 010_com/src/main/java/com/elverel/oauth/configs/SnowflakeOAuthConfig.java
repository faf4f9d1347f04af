/*
 * Gives authorize and token-request paths, no user-info endpoint and a refresh_token scope, with a
 * Snowflake account base URL last.
 */
package com.elverel.oauth.configs;

/** Built-in OAuth config for Snowflake. */
public class SnowflakeOAuthConfig extends BuiltInOAuthConfig {

    public SnowflakeOAuthConfig() {
        super("/oauth/authorize", "/oauth/token-request", null, new String[] {"refresh_token"}, "https://account.snowflakecomputing.com");
    }
}
