/*
 * Fixes the Dropbox authorization, token and current-account endpoints, with no scopes and a null
 * final argument.
 */
package com.elverel.oauth.configs;

/** Built-in OAuth config for Dropbox. */
public class DropboxOAuthConfig extends BuiltInOAuthConfig {

    public DropboxOAuthConfig() {
        super("https://www.dropbox.com/oauth2/authorize", "https://api.dropboxapi.com/oauth2/token", "https://api.dropboxapi.com/2/users/get_current_account", new String[] {}, null);
    }
}
