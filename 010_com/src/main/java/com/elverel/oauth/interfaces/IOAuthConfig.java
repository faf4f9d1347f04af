/*
 * Describes one provider to the requestor: endpoints, client ID, secret and redirect URIs per
 * OAuth client entity, scopes, capability flags, and the mapping from internal token keys to
 * response fields. The default methods let simple configs skip the instance URL, label and id
 * settings. They also derive a boolean capability and the refresh attribute list from the abstract
 * methods.
 */
package com.elverel.oauth.interfaces;

import com.elverel.oauth.constants.OAuthConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** Settings of one OAuth provider (endpoints, client, scopes, capabilities, token key mapping). */
public interface IOAuthConfig {

    String getClientID(String oauthEntity);

    String getClientSecret(String oauthEntity);

    String getAuthUri();

    String getTokenUri();

    String[] getScopes();

    String[] getRedirectUris(String oauthEntity);

    String[] getRequiredAuthAttrs();

    String[] getRequiredRefreshAttrs();

    /** The token/userinfo response field that carries the given internal key. */
    String convertTableauKeyToResponseKey(String tableauKey);

    Map<String, String> getCapabilities();

    String getCapability(String capability);

    Set<String> getRequestedOAuthKeys(OAuthConstants.GrantType requestType);

    String getUserInfoUri();

    /**
     * Ignores the instance URL unless a config overrides it, so every domain gets the same
     * user-info URI.
     */
    default String getUserInfoUri(String instanceUrl) {
        return getUserInfoUri();
    }

    /**
     * A flag that is absent or holds anything but "true" yields false.
     */
    default boolean getCapabilityValue(String capability) {
        return Boolean.parseBoolean(getCapability(capability));
    }

    /** The required refresh attributes plus the optional ones the caller already has. */
    default List<String> getRequiredOrExistingRefreshAttrs(Map<String, String> providedAttrs) {
        // Copies into a mutable list so the optional keys can be appended; a key that is already
        // required is not added twice. For example, required [REFRESHTOKEN] with providedAttrs
        // holding username gives [REFRESHTOKEN, username].
        List<String> attrs = new ArrayList<>(Arrays.asList(getRequiredRefreshAttrs()));
        for (String optional : new String[] {"instanceurl", "oauth-config-id", "oauth-scopes", "username"}) {
            if (!attrs.contains(optional) && providedAttrs.containsKey(optional)) {
                attrs.add(optional);
            }
        }
        return attrs;
    }

    default Optional<String> getDbClass() {
        return Optional.empty();
    }

    /**
     * Null means CustomDomainOAuthConfig.resolveInstanceUrl accepts any non-empty URL.
     */
    default String getInstanceUrlValidationRegex() {
        return null;
    }

    /**
     * Empty makes resolveInstanceUrl throw when the caller gives no instance URL.
     */
    default Optional<String> getDefaultInstanceUrl() {
        return Optional.empty();
    }

    default Optional<String> getInstanceUrlSuffix() {
        return Optional.empty();
    }

    default Optional<String> getConfigLabel() {
        return Optional.empty();
    }

    default Optional<String> getOAuthConfigId() {
        return Optional.empty();
    }
}
