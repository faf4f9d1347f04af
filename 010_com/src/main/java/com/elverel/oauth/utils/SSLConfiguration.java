package com.elverel.oauth.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Points the JVM at the trust store named by the property oauthserver.truststore (and
 * oauthserver.truststore.password), if set; otherwise the JVM default stays.
 */
public final class SSLConfiguration {

    private static final Logger LOGGER = LoggerFactory.getLogger(SSLConfiguration.class);

    private SSLConfiguration() {
    }

    public static void setupTrustStore() {
        String trustStore = System.getProperty("oauthserver.truststore");
        if (trustStore != null && !trustStore.isEmpty()) {
            LOGGER.info("Using trust store {}", trustStore);
            System.setProperty("javax.net.ssl.trustStore", trustStore);
            String password = System.getProperty("oauthserver.truststore.password");
            if (password != null) {
                System.setProperty("javax.net.ssl.trustStorePassword", password);
            }
        }
    }
}
