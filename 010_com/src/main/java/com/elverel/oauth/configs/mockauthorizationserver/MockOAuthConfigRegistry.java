package com.elverel.oauth.configs.mockauthorizationserver;

import com.elverel.oauth.configs.BuiltInOAuthConfig;
import com.elverel.oauth.interfaces.IOAuthConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Configs used instead of the production ones when oauthserver.useMockTestingAuthorizationServer
 * is true: every class gets a config whose endpoints are /authorize, /token and /userinfo on the
 * server named by oauthserver.mockAuthorizationServerUrl (default http://localhost:8080).
 */
public final class MockOAuthConfigRegistry {

    private static final Map<String, IOAuthConfig> CONFIGS = new ConcurrentHashMap<>();

    private MockOAuthConfigRegistry() {
    }

    public static IOAuthConfig getOAuthConfig(Map<String, String> connAttrs) {
        String serverUrl = System.getProperty("oauthserver.mockAuthorizationServerUrl", "http://localhost:8080");
        return CONFIGS.computeIfAbsent(serverUrl, MockOAuthConfig::new);
    }

    private static final class MockOAuthConfig extends BuiltInOAuthConfig {
        MockOAuthConfig(String serverUrl) {
            super(serverUrl + "/authorize", serverUrl + "/token", serverUrl + "/userinfo", new String[] {"openid"}, null);
        }
    }
}
