/*
 * Describes a connector's OAuth setup from field values, with the JAXB annotations binding every
 * field directly so the object can be read from or written to XML. Most getters return those
 * fields unchanged. Client id, client secret and redirect URIs are only served for entities that
 * OAuthServiceAppConfig treats as desktop. The required attribute lists come from explicit fields
 * when set. Otherwise they are built from fixed bases plus entries chosen by capabilities and by
 * whether a config id is present. isRedirectUrlsValidForDesktop checks that every desktop redirect
 * URI is a loopback address with the expected callback path, or an out-of-band URN.
 */
package com.elverel.oauth.configs;

import com.google.common.base.Strings;
import com.elverel.oauth.constants.Capabilities;
import com.elverel.oauth.constants.OAuthConstants;
import com.elverel.oauth.interfaces.IOAuthConfig;
import com.elverel.oauth.service.OAuthConfigRegistry;
import com.elverel.oauth.utils.OAuthServiceAppConfig;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PluginOAuthConfig implements IOAuthConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(PluginOAuthConfig.class);

    /**
     * Base list for authorization; getRequiredAuthAttrs may append instanceurl and
     * oauth-config-id.
     */
    private static final String[] REQUIRED_AUTH_ATTRS = {
        "class",
        "oauth-client",
        "server",
        "CLIENTID",
        "CLIENTSECRET"
    };

    private static final String[] REQUIRED_REFRESH_ATTRS = {
        "REFRESHTOKEN",
        "class",
        "oauth-client",
        "CLIENTID",
        "CLIENTSECRET"
    };

    private String dbclass;
    /**
     * When non-empty it adds oauth-config-id to both required lists and becomes part of the
     * connector id used for the callback path.
     */
    private String oauthConfigId;

    private String clientIdDesktop;

    private String clientSecretDesktop;

    private String defaultInstanceUrl;

    private String authUri;
    private String tokenUri;

    private String userInfoUri;

    private String[] scopes;

    private String[] redirectUrisDesktop;

    private Map<String, String> capabilities;

    /**
     * Primary key translation map. convertTableauKeyToResponseKey throws when both this and the
     * refresh map are null, and authorization-code key requests read it directly.
     */
    private Map<String, String> accessTokenResponseMaps;
    private Map<String, String> refreshTokenResponseMaps; // Set this if access_token response has different keys from refresh_token response

    /**
     * When set it replaces the computed list entirely, so neither instanceurl nor oauth-config-id
     * is added.
     */
    private String[] requiredAuthAttrs;

    private String[] requiredRefreshAttrs;

    private String instanceUrlValidationRegex;

    private String instanceUrlSuffix;

    private String configLabel;

    @Override
    public Optional<String> getDbClass() {
        return Optional.ofNullable(dbclass);
    }

    @Override
    public String getClientID(final String oauthEntity) {
        if (oauthEntity == null || oauthEntity.isEmpty()) {
            throw new IllegalArgumentException("OAuth-client cannot be passed in as null or empty.");
        }

        // A non-desktop entity logs and returns null rather than throwing.
        if (OAuthServiceAppConfig.isDesktop(oauthEntity)) {
            return clientIdDesktop;
        }

        LOGGER.info("Unable to get client id from PluginOAuthConfig with invalid oauthClient " + oauthEntity);
        return null;
    }

    @Override
    public String getClientSecret(final String oauthEntity) {
        if (oauthEntity == null || oauthEntity.isEmpty()) {
            throw new IllegalArgumentException("OAuth-client cannot be passed in as null or empty.");
        }

        if (OAuthServiceAppConfig.isDesktop(oauthEntity)) {
            return clientSecretDesktop;
        }

        LOGGER.info("Unable to get client secret from PluginOAuthConfig with invalid oauthClient " + oauthEntity);
        return null;
    }

    @Override
    public String getAuthUri() {
        return authUri;
    }

    @Override
    public String getTokenUri() {
        return tokenUri;
    }

    @Override
    public String[] getScopes() {
        return scopes;
    }

    @Override
    public String[] getRedirectUris(final String oauthEntity) {
        if (oauthEntity == null || oauthEntity.isEmpty()) {
            throw new IllegalArgumentException("OAuth-client cannot be passed in as null or empty.");
        }

        // Unlike the client id and secret lookups, a non-desktop entity throws here.
        if (OAuthServiceAppConfig.isDesktop(oauthEntity)) {
            return redirectUrisDesktop;
        }

        throw new IllegalArgumentException("Unable to get redirect uri from PluginOAuthConfig with invalid oauthClient " + oauthEntity);
    }

    @Override
    public String[] getRequiredRefreshAttrs() {
        if(requiredRefreshAttrs != null) {
            return requiredRefreshAttrs;
        }

        // Copied into an ArrayList because Arrays.asList is fixed-size and entries may be
        // appended.
        List<String> refreshAttrs = new ArrayList<>(Arrays.asList(REQUIRED_REFRESH_ATTRS));

        if (getCapabilityValue(Capabilities.OAUTH_CAP_SUPPORTS_CUSTOM_DOMAIN)) {
            refreshAttrs.add("instanceurl");
        }

        if(!Strings.isNullOrEmpty(oauthConfigId)) {
            refreshAttrs.add("oauth-config-id");
        }

        // The base array has five slots. With no extra entries the list fits, is written back into
        // that static array with the same values, and that array is returned. With custom domain
        // and a config id the list has seven entries, and a new array of that size is allocated.
        return refreshAttrs.toArray(REQUIRED_REFRESH_ATTRS);
    }

    @Override
    public String[] getRequiredAuthAttrs() {
        if(requiredAuthAttrs != null) {
            return requiredAuthAttrs;
        }

        List<String> authAttrs = new ArrayList<>(Arrays.asList(REQUIRED_AUTH_ATTRS));

        if (getCapabilityValue(Capabilities.OAUTH_CAP_SUPPORTS_CUSTOM_DOMAIN)) {
            authAttrs.add("instanceurl");
        }

        if(!Strings.isNullOrEmpty(oauthConfigId)) {
            authAttrs.add("oauth-config-id");
        }

        // Same sizing as the refresh list: the base holds five entries, so any appended attribute
        // makes toArray allocate a new array.
        return authAttrs.toArray(REQUIRED_AUTH_ATTRS);
    }

    @Override
    public String convertTableauKeyToResponseKey(final String tableauKey) {
        String defaultValue = null;

        // The refresh map only supplies a fallback, and the access map wins on shared keys. With
        // access {ACCESSTOKEN=access_token} and refresh {ACCESSTOKEN=at, REFRESHTOKEN=rt},
        // ACCESSTOKEN gives access_token and REFRESHTOKEN gives rt.
        if(refreshTokenResponseMaps != null) {
            defaultValue = refreshTokenResponseMaps.get(tableauKey);
        } else {
            LOGGER.info("No refresh token response map provided, trying to use" +
                "just the access token response map to convert.");
            if(accessTokenResponseMaps == null) {
                LOGGER.error("No access token response map provided either. Throwing.");
                throw new IllegalStateException("Should have an access token response map in order to convert keys.");
            }
        }

        return accessTokenResponseMaps.getOrDefault(tableauKey, defaultValue);
    }

    @Override
    public Map<String, String> getCapabilities() {
        return capabilities;
    }

    @Override
    public String getCapability(final String capability) {
        final Map<String, String> caps = getCapabilities();
        // A null capability map means no capabilities, so any lookup yields null.
        return caps == null ? null : caps.get(capability);
    }

    @Override
    public Set<String> getRequestedOAuthKeys(final OAuthConstants.GrantType requestType) {
        switch (requestType) {
            case AUTHORIZATION_CODE:
                return new HashSet<>(accessTokenResponseMaps.keySet());
            case REFRESH_TOKEN:
                // Without a refresh map, refresh requests ask for the same keys as
                // authorization-code requests.
                return refreshTokenResponseMaps != null ? new HashSet<>(refreshTokenResponseMaps.keySet()) : new HashSet<>(accessTokenResponseMaps.keySet());
            default:
                return new HashSet<>();
        }
    }

    public boolean isRedirectUrlsValidForDesktop() {
        LOGGER.info("Start validating desktop redirectUris for class: " + dbclass);
        String[] redirectUris = getRedirectUris("desktop");

        // No registered desktop URIs counts as valid.
        if (redirectUris == null) {
            LOGGER.info("The oauth config does not register any redirect uri for desktop, skipping validation.");
            return true;
        }

        boolean isValid = true;
        // Does not stop at the first failure, so each unresolvable URI gets its own error log.
        for (String desktopRedirectUri : redirectUris) {
            if (!validateRedirectUriDesktop(desktopRedirectUri)) {
                isValid = false;
            }
        }

        LOGGER.info("RedirectUris Validation Completes! RedirectUris are valid? " + isValid);
        return isValid;
    }

    @Override
    public String getUserInfoUri() {
        return userInfoUri;
    }

    public void setRedirectUrisDesktop(String[] redirectUrisDesktop) {
        this.redirectUrisDesktop = redirectUrisDesktop;
    }

    @Override
    public String getInstanceUrlValidationRegex() {
        return instanceUrlValidationRegex;
    }

    @Override
    public Optional<String> getDefaultInstanceUrl() {
        return Optional.ofNullable(defaultInstanceUrl);
    }

    @Override
    public Optional<String> getInstanceUrlSuffix() {
        return Optional.ofNullable(instanceUrlSuffix);
    }

    @Override
    public Optional<String> getConfigLabel() {
        return Optional.ofNullable(configLabel);
    }

    @Override
    public Optional<String> getOAuthConfigId() {
        return Optional.ofNullable(oauthConfigId);
    }

    private String getConnectorId() {
        // An absent config id is passed as the empty string.
        return OAuthConfigRegistry.formatConfigId(dbclass, Strings.nullToEmpty(oauthConfigId));
    }

    private boolean validateRedirectUriDesktop(final String desktopRedirectUri) {
        try {
            // The host is then resolved with InetAddress. Literal IP addresses need no lookup,
            // while names such as localhost are looked up and can raise UnknownHostException.
            URL url = new URL(desktopRedirectUri);
            // Desktop redirects must point at a loopback host with the expected callback path.
            InetAddress address = InetAddress.getByName(url.getHost());
            String expectedCallbackPath = "/Callback";
            if (getCapabilityValue(Capabilities.OAUTH_CAP_REQUIRE_STATE_CONNECTOR_BINDING)) {
                expectedCallbackPath = OAuthConstants.buildConnectorCallbackPath(getConnectorId());
            }

            return address.isLoopbackAddress() && url.getPath().equals(expectedCallbackPath);
        } catch (MalformedURLException | UnknownHostException e) {
            // The URL constructor rejects the urn scheme with MalformedURLException, so the two
            // out-of-band URNs are accepted only through this catch.
            if (desktopRedirectUri.equals("urn:ietf:wg:oauth:2.0:oob")
                || desktopRedirectUri.equals("urn:ietf:wg:oauth:2.0:oob:auto")) {
                return true;
            }
            LOGGER.error(String.format("Cannot resolve the url: %s.", desktopRedirectUri));
            return false;
        }
    }
}
