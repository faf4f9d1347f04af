package com.elverel.oauth.utils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/** Settings of the OAuth service; "desktop" is the entity whose client runs on the user's machine. */
@Component
public class OAuthServiceAppConfig {

    public static final String DESKTOP_ENTITY = "desktop";

    @Value("${oauthserver.injectScopes:false}")
    private boolean m_injectScopes;

    public static boolean isDesktop(String oauthEntity) {
        return DESKTOP_ENTITY.equalsIgnoreCase(oauthEntity);
    }

    public boolean shouldInjectScopes() {
        return m_injectScopes;
    }
}
