package com.elverel.oauth.service;

import com.elverel.oauth.interfaces.IOAuthConfig;
import com.elverel.oauth.interfaces.IOAuthRequestor;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/** Picks the requestor for the OAuth config the connection attributes name. */
@Component
public class OAuthRequestorRegistry {

    private static final Logger LOGGER = LoggerFactory.getLogger(OAuthRequestorRegistry.class);

    public IOAuthRequestor getOAuthRequestor(Map<String, String> connectionAttrs) {
        return getOAuthRequestor(connectionAttrs, false);
    }

    /**
     * The alternate (Galop) connector requestors are not part of this library; with useGalop the
     * standard requestor is used and that is logged.
     */
    public IOAuthRequestor getOAuthRequestor(Map<String, String> connectionAttrs, boolean useGalop) {
        IOAuthConfig config = OAuthConfigRegistry.getOAuthConfig(connectionAttrs);
        if (useGalop) {
            LOGGER.info("Galop requestor requested for {}; using the standard OAuth requestor.",
                    OAuthConfigRegistry.formatConfigId(connectionAttrs));
        }
        return new OAuthRequestor(config);
    }
}
