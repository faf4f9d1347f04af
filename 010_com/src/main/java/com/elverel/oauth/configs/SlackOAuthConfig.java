/*
 * Sets Slack's v2 authorize page, the oauth.v2.access token endpoint and users.identity for user
 * info, asking for users:read.
 */
package com.elverel.oauth.configs;

/** Built-in OAuth config for Slack. */
public class SlackOAuthConfig extends BuiltInOAuthConfig {

    public SlackOAuthConfig() {
        super("https://slack.com/oauth/v2/authorize", "https://slack.com/api/oauth.v2.access", "https://slack.com/api/users.identity", new String[] {"users:read"}, null);
    }
}
