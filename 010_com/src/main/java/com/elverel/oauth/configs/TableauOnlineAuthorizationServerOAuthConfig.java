package com.elverel.oauth.configs;

/** Built-in OAuth config for Tableau Online authorization server. */
public class TableauOnlineAuthorizationServerOAuthConfig extends BuiltInOAuthConfig {

    public TableauOnlineAuthorizationServerOAuthConfig() {
        super("/oauth2/authorize", "/oauth2/token", null, new String[] {}, "https://online.tableau.com");
    }
}
