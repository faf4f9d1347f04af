/*
 * Supplies the OAuth settings for a Microsoft identity platform connector covering OneDrive and
 * SharePoint: a client id, scopes, five loopback redirect URIs, relative authorize and token
 * paths, capability flags, and maps from internal attribute names to response fields. Most methods
 * return static constants. getUserInfoUri turns a tenant instance URL into a Microsoft Graph user
 * info endpoint. It checks a static cache, then asks the tenant's openid-configuration for its
 * Graph host, then falls back to a government or global default. The cache is one static map
 * shared by all instances and filled only by successful lookups.
 */
package com.elverel.oauth.configs;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;
import com.google.common.base.Strings;
import com.elverel.oauth.constants.Capabilities;
import com.elverel.oauth.constants.OAuthConstants;
import com.elverel.oauth.utils.HttpsProxyHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OneDriveSharePointOAuthConfig extends CustomDomainOAuthConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(OneDriveSharePointOAuthConfig.class.getName());
    private static final JsonFactory JSON_FACTORY = new GsonFactory();
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "";

    /**
     * Callback path built from the connector name and appended to every redirect URI below.
     */
    private static final String CALLBACK_PATH = OAuthConstants.buildConnectorCallbackPath("onedrivesharepoint");
    /**
     * Five loopback URIs that differ only in port, 55555 through 55559; getRedirectUris returns
     * this array for any OAuth entity.
     */
    public static final String REDIRECT_URIS[] = {
        "http://localhost:55555" + CALLBACK_PATH, "http://localhost:55556" + CALLBACK_PATH,
        "http://localhost:55557" + CALLBACK_PATH, "http://localhost:55558" + CALLBACK_PATH,
        "http://localhost:55559" + CALLBACK_PATH
    };
    /**
     * Also returned by getDefaultInstanceUrl and seeded into the user info cache, so the default
     * tenant never triggers a network lookup.
     */
    private static final String DEFAULT_INSTANCEURL = "https://login.microsoftonline.com/common";
    /**
     * The trailing slash means only URLs with a path after the .us host select the government
     * fallback.
     */
    private static final String GOV_INSTANCEURL_PREFIX = "https://login.microsoftonline.us/";

    // userinfo uri to be used in case there is no instanceurl.
    // Otherwise, infer from instanceurl.
    private static final String DEFAULT_USERINFO_URI = "https://graph.microsoft.com/v1.0/me";
    private static final String DEFAULT_GOVERNMENT_USERINFO_URI = "https://graph.microsoft.us/v1.0/me";
    /**
     * Paths only, with no host.
     */
    private static final String AUTH_URI = "/oauth2/v2.0/authorize";
    private static final String TOKEN_URI = "/oauth2/v2.0/token";
    private static final String[] SCOPES = { "Files.Read.All", "Sites.Read.All", "User.Read", "offline_access" };
    private static final String[] REQUIRED_AUTH_ATTRS = { "instanceurl", "class", "oauth-client" };
    /**
     * Refresh additionally needs the stored refresh token and the client credentials, which the
     * authorization request does not.
     */
    private static final String[] REQUIRED_REFRESH_ATTRS = { "instanceurl", "REFRESHTOKEN", "class", "oauth-client", "CLIENTID", "CLIENTSECRET" };

    /**
     * Keys are internal attribute names and values are the matching response field names; the
     * expires-in entry maps to itself.
     */
    private static final Map<String, String> ACCESS_TOKEN_RESPONSE_MAPPINGS = new HashMap<String, String>() {
        {
            put("ACCESSTOKEN", "access_token");
            put("REFRESHTOKEN", "refresh_token");
            put("access-token-issue-time", "issued_at");
            put("access-token-expires-in", "access-token-expires-in");
            put("username", "userPrincipalName");
        }
    };

    /**
     * Same as the access token mapping without REFRESHTOKEN, so the keys requested for a refresh
     * omit it.
     */
    private static final Map<String, String> REFRESH_TOKEN_RESPONSE_MAPPINGS = new HashMap<String, String>() {
        {
            put("ACCESSTOKEN", "access_token");
            put("access-token-issue-time", "issued_at");
            put("access-token-expires-in", "access-token-expires-in");
            put("username", "userPrincipalName");
        }
    };

    /**
     * Every listed capability is "true"; getCapability returns null for any capability not in this
     * map.
     */
    private static final Map<String, String> CAPABILITIES = new HashMap<String, String>() {
        {
            put(Capabilities.OAUTH_CAP_SUPPORTS_CUSTOM_DOMAIN, "true");
            put(Capabilities.OAUTH_CAP_REQUIRES_PROMPT_SELECT_ACCOUNT, "true");
            put(Capabilities.OAUTH_CAP_CLIENT_SECRET_IN_URL_QUERY_PARAM, "true");
            put(Capabilities.OAUTH_CAP_FIXED_PORT_IN_CALLBACK_URL, "true");
            put(Capabilities.OAUTH_CAP_SUPPORTS_STATE, "true");
            put(Capabilities.OAUTH_CAP_REQUIRE_PKCE, "true");
            put(Capabilities.OAUTH_CAP_PKCE_REQUIRES_CODE_CHALLENGE_METHOD, "true");
            put(Capabilities.OAUTH_CAP_REQUIRE_STATE_CONNECTOR_BINDING, "true");
        }
    };
    private static final String INSTANCE_URL_VALIDATION_REGEX = "^https:\\/\\/login\\.microsoftonline\\.(com|us)\\/([\\w.-]+)$";

    /**
     * Wrapped in a HashMap because Map.of is unmodifiable and getUserInfoUri adds entries at
     * runtime.
     */
    private static final Map<String, String> INSTANCE_URL_TO_USERINFO_URI_MAP = new HashMap<String, String>(
            Map.of(DEFAULT_INSTANCEURL, DEFAULT_USERINFO_URI)
    );

    @Override
    public String convertTableauKeyToResponseKey(final String tableauKey) {
        // Checks the access token mapping first and then the refresh mapping; a key in neither
        // yields null.
        return ACCESS_TOKEN_RESPONSE_MAPPINGS.getOrDefault(tableauKey, REFRESH_TOKEN_RESPONSE_MAPPINGS.get(tableauKey));
    }

    @Override
    public String getClientID(final String oauthEntity) {
        // The entity is only checked for presence; every non-empty value gets the same client id.
        if (oauthEntity == null || oauthEntity.isEmpty()) {
            throw new IllegalArgumentException("OAuth-client cannot be passed in as null or empty.");
        }
        return CLIENT_ID;
    }

    @Override
    public String getClientSecret(final String oauthEntity) {
        if (oauthEntity == null || oauthEntity.isEmpty()) {
            throw new IllegalArgumentException("OAuth-client cannot be passed in as null or empty.");
        }
        return CLIENT_SECRET;
    }

    @Override
    public String[] getScopes() {
        return SCOPES;
    }

    @Override
    public String[] getRedirectUris(final String oauthEntity) {
        // The entity is ignored here, with no null or empty check.
        return REDIRECT_URIS;
    }

    @Override
    public String getAuthUri() {
        return AUTH_URI;
    }

    @Override
    public String getTokenUri() {
        return TOKEN_URI;
    }

    @Override
    public String[] getRequiredAuthAttrs() {
        return REQUIRED_AUTH_ATTRS;
    }

    @Override
    public String[] getRequiredRefreshAttrs() {
        return REQUIRED_REFRESH_ATTRS;
    }

    @Override
    public Map<String, String> getCapabilities() {
        return CAPABILITIES;
    }

    @Override
    public String getCapability(final String capability) {
        return CAPABILITIES.get(capability);
    }

    @Override
    public Set<String> getRequestedOAuthKeys(final OAuthConstants.GrantType requestType) {
        // Each call returns a new set, so callers can change it without touching the mappings. A
        // null grant type throws NullPointerException from the switch.
        switch (requestType) {
            case AUTHORIZATION_CODE:
                return new HashSet<>(ACCESS_TOKEN_RESPONSE_MAPPINGS.keySet());
            case REFRESH_TOKEN:
                return new HashSet<>(REFRESH_TOKEN_RESPONSE_MAPPINGS.keySet());
            default:
                return new HashSet<>();
        }
    }

    @Override
    public String getUserInfoUri() {
        // A null instance URL misses the cache and reaches the null-or-empty branch, which returns
        // the global default.
        return getUserInfoUri(null);
    }

    // Resolves the Microsoft Graph user info URI for the tenant: a cached value if present,
    // otherwise the msgraph_host from the tenant's openid-configuration, and as a fallback
    // graph.microsoft.us for government tenants or graph.microsoft.com for all others.
    @Override
    public String getUserInfoUri(final String instanceUrl) {
        // A null key returns null because entries are only added for non-empty URLs.
        final String cachedUserInfoUri = INSTANCE_URL_TO_USERINFO_URI_MAP.get(instanceUrl);
        if (!Strings.isNullOrEmpty(cachedUserInfoUri)) {
            LOGGER.debug("instanceurl " + instanceUrl + " has cached userinfo URI " + cachedUserInfoUri);
            return cachedUserInfoUri;
        }

        if (!Strings.isNullOrEmpty(instanceUrl)) {
            if (instanceUrl.matches(INSTANCE_URL_VALIDATION_REGEX)) {
                // Assumes the instanceUrl is in the format above (validated via REGEX).
                final String openIdConfigUrl = instanceUrl + "/v2.0/.well-known/openid-configuration";
                try {
                    final HttpTransport httpTransport = HttpsProxyHelper.getHttpTransport();
                    // Sets a JSON parser on each request; the body is actually read by
                    // getGraphHostFromResponse with its own parser.
                    final HttpRequestFactory requestFactory = httpTransport.createRequestFactory(
                            httpRequest -> {
                                httpRequest.setParser(new JsonObjectParser(JSON_FACTORY));
                            });
                    HttpRequest request = requestFactory.buildGetRequest(new GenericUrl(openIdConfigUrl));
                    HttpResponse response = request.execute();
                    if (!response.isSuccessStatusCode()) {
                        LOGGER.warn("Failed to get openid-configuration, using in-house logic. Status: " + response.getStatusCode());
                    } else {
                        String graphHost = getGraphHostFromResponse(response);
                        if (!Strings.isNullOrEmpty(graphHost)) {
                            String userInfoUri = "https://" + graphHost + "/v1.0/me";
                            LOGGER.info("Inferred Graph API user info URL: " + userInfoUri);
                            // Only a host read from the response is cached. Every fallback result
                            // below is recomputed on the next call, including another network
                            // request.
                            INSTANCE_URL_TO_USERINFO_URI_MAP.put(instanceUrl, userInfoUri);
                            return userInfoUri;
                        }
                        // Fallback to use logic below if no graph host is found in response.
                    }
                } catch (IOException e) {
                    // Network errors land here. Non-success statuses land here too when the client
                    // library raises them as HttpResponseException, which is its default behavior.
                    LOGGER.warn("Error determining Graph API base URL from instance URL, using in-house logic.", e);
                    // Fallback to use logic below.
                }
            } else {
                LOGGER.warn("Instance URL " + instanceUrl + " is in unrecognized format, using in-house logic.");
                // Fallback to use logic below.
            }

            if (instanceUrl.startsWith(GOV_INSTANCEURL_PREFIX)) {
                LOGGER.info("US Government tenant URL inferred, assuming government-specific userinfo URI.");
                return DEFAULT_GOVERNMENT_USERINFO_URI;
            } else {
                LOGGER.info("Regular tenant URL inferred, assuming global default userinfo URI.");
                return DEFAULT_USERINFO_URI;
            }
        } else {
            LOGGER.warn("Instance URL is null or emtpy, assuming global default userinfo URI.");
            return DEFAULT_USERINFO_URI;
        }
    }

    /**
     * parseAndClose closes the response stream. A missing msgraph_host yields null, which the
     * caller treats as no host; a non-string value fails the cast with ClassCastException.
     */
    private String getGraphHostFromResponse(HttpResponse response) throws IOException {
        JsonObjectParser parser = new JsonObjectParser(JSON_FACTORY);
        GenericJson parsedJson = parser.parseAndClose(
                response.getContent(), response.getContentCharset(), GenericJson.class);
        return (String) parsedJson.get("msgraph_host");
    }

    @Override
    public Optional<String> getDefaultInstanceUrl() {
        return Optional.of(DEFAULT_INSTANCEURL);
    }

    @Override
    public String getInstanceUrlValidationRegex() {
        return INSTANCE_URL_VALIDATION_REGEX;
    }
}
