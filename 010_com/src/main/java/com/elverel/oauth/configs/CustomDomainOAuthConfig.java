package com.elverel.oauth.configs;

import com.elverel.oauth.interfaces.IOAuthConfig;

/**
 * A provider reached on the customer's own domain (instance URL): the authorization and token
 * endpoints are paths below that URL.
 */
public abstract class CustomDomainOAuthConfig implements IOAuthConfig {

    /** The instance URL to use: the given one if it matches the validation pattern, else the default. */
    public String resolveInstanceUrl(String instanceUrl) {
        if (instanceUrl != null && !instanceUrl.isEmpty()) {
            String regex = getInstanceUrlValidationRegex();
            if (regex != null && !instanceUrl.matches(regex)) {
                throw new IllegalArgumentException("Instance URL " + instanceUrl + " is not valid for this provider.");
            }
            return instanceUrl;
        }
        return getDefaultInstanceUrl().orElseThrow(() -> new IllegalArgumentException("An instance URL is required."));
    }

    public String getAuthUri(String instanceUrl) {
        return resolveInstanceUrl(instanceUrl) + getAuthUri();
    }

    public String getTokenUri(String instanceUrl) {
        return resolveInstanceUrl(instanceUrl) + getTokenUri();
    }
}
