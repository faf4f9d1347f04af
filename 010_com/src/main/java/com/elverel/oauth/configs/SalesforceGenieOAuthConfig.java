/*
 * Uses the Salesforce login host for authorization, token and user info; it differs from the plain
 * Salesforce config only by adding the cdp_query_api scope.
 */
package com.elverel.oauth.configs;

/** Built-in OAuth config for Salesforce Data Cloud. */
public class SalesforceGenieOAuthConfig extends BuiltInOAuthConfig {

    public SalesforceGenieOAuthConfig() {
        super("https://login.salesforce.com/services/oauth2/authorize", "https://login.salesforce.com/services/oauth2/token", "https://login.salesforce.com/services/oauth2/userinfo", new String[] {"api", "cdp_query_api", "refresh_token"}, null);
    }
}
