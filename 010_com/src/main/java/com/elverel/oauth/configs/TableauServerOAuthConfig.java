package com.elverel.oauth.configs;

/** Built-in OAuth config for Tableau Server. */
public class TableauServerOAuthConfig extends BuiltInOAuthConfig {

    public TableauServerOAuthConfig() {
        super("/oauth2/authorize", "/oauth2/token", null, new String[] {}, "https://localhost");
    }
}
