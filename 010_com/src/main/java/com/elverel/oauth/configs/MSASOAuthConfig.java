/*
 * Gives the authorization and token endpoints as paths with the Microsoft login base URL last,
 * asking for the Power BI default scope and offline_access.
 */
package com.elverel.oauth.configs;

/** Built-in OAuth config for Microsoft Analysis Services. */
public class MSASOAuthConfig extends BuiltInOAuthConfig {

    public MSASOAuthConfig() {
        super("/oauth2/v2.0/authorize", "/oauth2/v2.0/token", "https://graph.microsoft.com/v1.0/me", new String[] {"https://analysis.windows.net/powerbi/api/.default", "offline_access"}, "https://login.microsoftonline.com/common");
    }
}
