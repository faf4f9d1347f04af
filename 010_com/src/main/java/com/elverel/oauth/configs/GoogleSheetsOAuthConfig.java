/*
 * Uses the shared Google authorization, token and user-info endpoints, asking for read-only Sheets
 * access plus email, with a null final argument.
 */
package com.elverel.oauth.configs;

/** Built-in OAuth config for Google Sheets. */
public class GoogleSheetsOAuthConfig extends BuiltInOAuthConfig {

    public GoogleSheetsOAuthConfig() {
        super("https://accounts.google.com/o/oauth2/v2/auth", "https://oauth2.googleapis.com/token", "https://openidconnect.googleapis.com/v1/userinfo", new String[] {"https://www.googleapis.com/auth/spreadsheets.readonly", "email"}, null);
    }
}
