/*
 * Uses the Salesforce login host for the authorization, token and user-info endpoints, asking for
 * the api and refresh_token scopes.
 */
package com.elverel.oauth.configs;

/** Built-in OAuth config for Salesforce. */
public class SalesforceOAuthConfig extends BuiltInOAuthConfig {

    public SalesforceOAuthConfig() {
        super("https://login.salesforce.com/services/oauth2/authorize", "https://login.salesforce.com/services/oauth2/token", "https://login.salesforce.com/services/oauth2/userinfo", new String[] {"api", "refresh_token"}, null);
    }
}
