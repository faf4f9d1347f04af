/*
 * Passes fixed URLs, an empty scope array and no default instance URL, which switches custom
 * domains off.
 */
package com.elverel.oauth.configs;

/** Built-in OAuth config for Box. */
public class BoxOAuthConfig extends BuiltInOAuthConfig {

    public BoxOAuthConfig() {
        super("https://account.box.com/api/oauth2/authorize", "https://api.box.com/oauth2/token", "https://api.box.com/2.0/users/me", new String[] {}, null);
    }
}
