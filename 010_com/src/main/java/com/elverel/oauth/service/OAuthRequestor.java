/*
 * Drives one provider's OAuth exchanges with the Google HTTP client. getOAuthTokens builds the
 * authorization URL and starts a loopback HttpServer on the redirect URI's host, port and path. It
 * opens the URL through s_browserLauncher, waits for the callback query and checks its error and
 * state, then passes the code and any PKCE verifier to getOAuthTokensFromAuthCode. That method and
 * refreshToken call the token endpoint, map the response through the config's requested keys and
 * may fetch the username from the user-info endpoint. Non-empty connection attributes override the
 * config's client ID, secret, redirect URI and scopes.
 */
package com.elverel.oauth.service;

import com.elverel.oauth.configs.CustomDomainOAuthConfig;
import com.elverel.oauth.constants.Capabilities;
import com.elverel.oauth.constants.OAuthConstants;
import com.elverel.oauth.interfaces.IOAuthConfig;
import com.elverel.oauth.interfaces.IOAuthRequestor;
import com.elverel.oauth.utils.AuthorizationCodeRequestUrlWrapper;
import com.elverel.oauth.utils.HttpsProxyHelper;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.AuthorizationCodeTokenRequest;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.RefreshTokenRequest;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.sun.net.httpserver.HttpServer;

import java.awt.Desktop;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OAuth 2.0 authorization-code (with PKCE when the config asks for it) and refresh-token requests
 * against the endpoints of one OAuth config.
 */
public class OAuthRequestor implements IOAuthRequestor {

    private static final Logger LOGGER = LoggerFactory.getLogger(OAuthRequestor.class);
    private static final JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
    /**
     * One shared SecureRandom supplies the PKCE verifier bytes for every instance.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Opens the sign-in page; the system browser where there is one. */
    @VisibleForTesting
    static Consumer<String> s_browserLauncher = OAuthRequestor::openInBrowser;

    private final IOAuthConfig m_config;
    /**
     * Set only while getOAuthTokens waits, so that cancelLogin on another thread can reach the
     * future; volatile makes the write visible to that thread. There is one field per instance, so
     * a second concurrent login on the same instance replaces the reference.
     */
    private volatile CompletableFuture<Map<String, String>> m_pendingLogin;

    public OAuthRequestor(IOAuthConfig config) {
        m_config = config;
    }

    /**
     * Blocks the calling thread until the browser callback arrives, the timeout passes or
     * cancelLogin is called.
     */
    @Override
    public Map<String, String> getOAuthTokens(Map<String, String> connectionAttrs) throws IOException {
        String entity = connectionAttrs.get("oauth-client");
        // A REDIRECT_URI attribute wins over the config's first redirect URI; with neither,
        // redirectUri is null and URI.create throws NullPointerException.
        String redirectUri = connectionAttrs.getOrDefault("REDIRECT_URI", firstRedirectUri(entity));
        URI redirect = URI.create(redirectUri);
        // Works on a copy, so the REDIRECT_URI, state and code_verifier added here never reach the
        // caller's map.
        Map<String, String> attrs = new HashMap<>(connectionAttrs);
        attrs.put("REDIRECT_URI", redirectUri);
        // A caller-supplied state is kept; otherwise a random UUID is used. putIfAbsent also
        // replaces a state mapped to null, so the later comparison always has a value.
        attrs.putIfAbsent("state", UUID.randomUUID().toString());

        AuthorizationCodeRequestUrlWrapper url;
        try {
            url = createAuthorizationCodeRequestUrl(attrs);
        } catch (NoSuchAlgorithmException e) {
            // Surfaces a missing SHA-256 digest as IOException, the only checked exception this
            // method declares.
            throw new IOException(e);
        }

        CompletableFuture<Map<String, String>> callback = new CompletableFuture<>();
        // Published before the server starts, so cancelLogin can act for the whole wait.
        m_pendingLogin = callback;
        // Binds to the redirect URI's host and port. A URI with no explicit port gives -1, and the
        // InetSocketAddress constructor rejects it with IllegalArgumentException.
        HttpServer server = HttpServer.create(new InetSocketAddress(redirect.getHost(), redirect.getPort()), 0);
        // Any request under the redirect path sends a fixed 200 page and then completes the future
        // with the decoded query. Later hits cannot change a future that is already complete.
        server.createContext(redirect.getPath(), exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] page = "Sign-in finished. You can close this window.".getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 page, as sendResponseHeaders expects.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            callback.complete(query);
        });
        server.start();
        try {
            // Launched only after server.start, so a fast redirect already finds the listener.
            s_browserLauncher.accept(url.getAuthorizationCodeRequestUrl());
            // The oauthserver.loginTimeoutSeconds system property sets the wait, 300 seconds if
            // unset.
            long timeoutSeconds = Long.getLong("oauthserver.loginTimeoutSeconds", 300L);
            Map<String, String> query = callback.get(timeoutSeconds, TimeUnit.SECONDS);
            // The provider reports refusal in an error query parameter; only its value goes into
            // the message.
            if (query.containsKey("error")) {
                throw new IOException("Authorization failed: " + query.get("error"));
            }
            // A callback without state fails here too, since attrs always holds a non-null state.
            if (!attrs.get("state").equals(query.get("state"))) {
                throw new IOException("Authorization response state does not match the request.");
            }
            // The verifier exists only when PKCE was required; the token request must carry it to
            // match the challenge sent in the URL.
            if (url.getCodeVerifier() != null) {
                attrs.put("code_verifier", url.getCodeVerifier());
            }
            // A callback with no code passes null as the authorization code.
            return getOAuthTokensFromAuthCode(attrs, query.get("code"));
        } catch (TimeoutException | CancellationException e) {
            throw new IOException("Login did not finish", e);
        } catch (ExecutionException e) {
            throw new IOException(e.getCause());
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            // Runs on every exit: clearing the reference stops a late cancelLogin from touching a
            // finished login, and stop(0) frees the port at once for the next attempt.
            m_pendingLogin = null;
            server.stop(0);
        }
    }

    @Override
    public void cancelLogin() {
        // Reads the volatile field once, so the null check and the cancel act on the same future.
        CompletableFuture<Map<String, String>> pending = m_pendingLogin;
        if (pending != null) {
            pending.cancel(true);
        }
    }

    @Override
    public AuthorizationCodeRequestUrlWrapper createAuthorizationCodeRequestUrl(Map<String, String> attrs) throws NoSuchAlgorithmException, IOException {
        String entity = attrs.get("oauth-client");
        // Uses a non-empty CLIENTID attribute, else the config's client ID for the entity.
        String clientId = valueOr(attrs.get("CLIENTID"), m_config.getClientID(entity));
        AuthorizationCodeRequestUrl url = new AuthorizationCodeRequestUrl(authUri(attrs), clientId)
                .setRedirectUri(valueOr(attrs.get("REDIRECT_URI"), firstRedirectUri(entity)))
                .setScopes(Arrays.asList(scopes(attrs)));
        // An empty state is left out of the URL rather than sent blank.
        if (!Strings.isNullOrEmpty(attrs.get("state"))) {
            url.setState(attrs.get("state"));
        }
        // Adds prompt=select_account so the provider shows its account chooser even when a session
        // exists.
        if (m_config.getCapabilityValue(Capabilities.OAUTH_CAP_REQUIRES_PROMPT_SELECT_ACCOUNT)) {
            url.set("prompt", "select_account");
        }
        String codeVerifier = null;
        if (m_config.getCapabilityValue(Capabilities.OAUTH_CAP_REQUIRE_PKCE)) {
            // 32 random bytes become a 43-character unpadded base64url verifier, inside the
            // 43-to-128 range PKCE allows. The challenge is the base64url SHA-256 of the
            // verifier's ASCII bytes, marked S256.
            byte[] random = new byte[32];
            RANDOM.nextBytes(random);
            codeVerifier = Base64.getUrlEncoder().withoutPadding().encodeToString(random);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            url.set("code_challenge", Base64.getUrlEncoder().withoutPadding().encodeToString(digest));
            url.set("code_challenge_method", "S256");
        }
        // The verifier travels with the URL because the token exchange must send the same value;
        // it is null when PKCE is off.
        return new AuthorizationCodeRequestUrlWrapper(url.build(), codeVerifier);
    }

    @Override
    public Map<String, String> getOAuthTokensFromAuthCode(Map<String, String> attrs, String authCode) throws IOException {
        String entity = attrs.get("oauth-client");
        // The token endpoint follows the same custom-domain rule as the authorization URL. The
        // redirect URI resolves the same way it did there, because the token request must carry
        // the same redirect URI.
        AuthorizationCodeTokenRequest request = new AuthorizationCodeTokenRequest(transport(), JSON_FACTORY,
                new GenericUrl(tokenUri(attrs)), authCode)
                .setRedirectUri(valueOr(attrs.get("REDIRECT_URI"), firstRedirectUri(entity)))
                .setClientAuthentication(clientAuthentication(attrs));
        // Sent only when present, so a flow without PKCE sends no code_verifier.
        if (!Strings.isNullOrEmpty(attrs.get("code_verifier"))) {
            request.set("code_verifier", attrs.get("code_verifier"));
        }
        // Mapping runs before the username lookup, so a username already in the token response is
        // not fetched again.
        Map<String, String> tokens = toTokenMap(request.execute(), OAuthConstants.GrantType.AUTHORIZATION_CODE);
        addUsername(attrs, tokens, OAuthConstants.GrantType.AUTHORIZATION_CODE);
        return tokens;
    }

    @Override
    public Map<String, String> refreshToken(Map<String, String> connectionAttrs) throws IOException {
        // Reads the REFRESHTOKEN attribute; this request adds no redirect URI or scope parameter.
        TokenResponse response = new RefreshTokenRequest(transport(), JSON_FACTORY,
                new GenericUrl(tokenUri(connectionAttrs)), connectionAttrs.get("REFRESHTOKEN"))
                .setClientAuthentication(clientAuthentication(connectionAttrs))
                .execute();
        // Uses the config's REFRESH_TOKEN key set, which may differ from the authorization-code
        // set.
        Map<String, String> tokens = toTokenMap(response, OAuthConstants.GrantType.REFRESH_TOKEN);
        addUsername(connectionAttrs, tokens, OAuthConstants.GrantType.REFRESH_TOKEN);
        return tokens;
    }

    @Override
    public String getOAuthUsername(Map<String, String> attrs, IOAuthConfig oauthConfig) throws IOException {
        // Passes instanceurl so configs that override getUserInfoUri(String) can reach a
        // per-domain endpoint; the default ignores it.
        String userInfoUri = oauthConfig.getUserInfoUri(attrs.get("instanceurl"));
        String accessToken = attrs.get("ACCESSTOKEN");
        // Makes no request and returns null when either the endpoint or the token is missing.
        if (Strings.isNullOrEmpty(userInfoUri) || Strings.isNullOrEmpty(accessToken)) {
            return null;
        }
        HttpRequest request = transport().createRequestFactory().buildGetRequest(new GenericUrl(userInfoUri));
        request.getHeaders().setAuthorization("Bearer " + accessToken);
        request.setParser(new JsonObjectParser(JSON_FACTORY));
        // A non-success status makes execute throw HttpResponseException, an IOException that
        // reaches the caller.
        GenericJson userInfo = request.execute().parseAs(GenericJson.class);
        // Tries the config's mapped field first, then common claims in order. For example, with no
        // mapping and a response holding email and sub, email is returned. Non-string values go
        // through toString.
        String key = oauthConfig.convertTableauKeyToResponseKey("username");
        for (String candidate : new String[] {key, "preferred_username", "email", "name", "sub"}) {
            if (candidate != null && userInfo.get(candidate) != null) {
                return userInfo.get(candidate).toString();
            }
        }
        return null;
    }

    /**
     * Runs a user-info call only when the config asks for a username for this grant and the token
     * response gave none.
     */
    private void addUsername(Map<String, String> attrs, Map<String, String> tokens, OAuthConstants.GrantType grantType) throws IOException {
        if (m_config.getRequestedOAuthKeys(grantType).contains("username") && tokens.get("username") == null) {
            // The copy carries the new access token, so the lookup does not use an older
            // ACCESSTOKEN left in attrs.
            Map<String, String> withToken = new HashMap<>(attrs);
            withToken.put("ACCESSTOKEN", tokens.get("ACCESSTOKEN"));
            String username = getOAuthUsername(withToken, m_config);
            // A null lookup leaves tokens without a username, while an HTTP error propagates and
            // fails the whole token call.
            if (username != null) {
                tokens.put("username", username);
            }
        }
    }

    /**
     * Reads each requested internal key from the response field the config maps it to; a null
     * mapping or an absent field skips that key.
     */
    private Map<String, String> toTokenMap(TokenResponse response, OAuthConstants.GrantType grantType) {
        Map<String, String> tokens = new HashMap<>();
        for (String key : m_config.getRequestedOAuthKeys(grantType)) {
            String responseKey = m_config.convertTableauKeyToResponseKey(key);
            Object value = responseKey == null ? null : response.get(responseKey);
            if (value != null) {
                tokens.put(key, value.toString());
            }
        }
        // These fallbacks come after the mapping, so mapped values win, and putIfAbsent fills
        // ACCESSTOKEN and the expiry only where the mapping left a gap.
        if (response.getAccessToken() != null) {
            tokens.putIfAbsent("ACCESSTOKEN", response.getAccessToken());
        }
        if (response.getExpiresInSeconds() != null) {
            tokens.putIfAbsent("access-token-expires-in", response.getExpiresInSeconds().toString());
        }
        // The issue time is this machine's clock in epoch seconds; with expires-in it gives the
        // expiry, for example issued at 1000 with 3600 expires at 4600.
        tokens.putIfAbsent("access-token-issue-time", Long.toString(Instant.now().getEpochSecond()));
        return tokens;
    }

    /**
     * ClientParametersAuthentication puts client_id and client_secret into the form body of the
     * token request rather than a Basic header; non-empty attributes override the config.
     */
    private ClientParametersAuthentication clientAuthentication(Map<String, String> attrs) {
        String entity = attrs.get("oauth-client");
        return new ClientParametersAuthentication(
                valueOr(attrs.get("CLIENTID"), m_config.getClientID(entity)),
                valueOr(attrs.get("CLIENTSECRET"), m_config.getClientSecret(entity)));
    }

    private String authUri(Map<String, String> attrs) {
        // Both the CustomDomainOAuthConfig type and the custom-domain flag are needed; otherwise
        // the config's own getAuthUri() is used without any instance URL.
        if (m_config instanceof CustomDomainOAuthConfig && m_config.getCapabilityValue(Capabilities.OAUTH_CAP_SUPPORTS_CUSTOM_DOMAIN)) {
            // Throws IllegalArgumentException when the instance URL fails the provider's pattern,
            // or when none is given and no default exists.
            return ((CustomDomainOAuthConfig) m_config).getAuthUri(attrs.get("instanceurl"));
        }
        return m_config.getAuthUri();
    }

    private String tokenUri(Map<String, String> attrs) {
        // Same rule as authUri, so the authorization and token requests resolve the same domain.
        if (m_config instanceof CustomDomainOAuthConfig && m_config.getCapabilityValue(Capabilities.OAUTH_CAP_SUPPORTS_CUSTOM_DOMAIN)) {
            return ((CustomDomainOAuthConfig) m_config).getTokenUri(attrs.get("instanceurl"));
        }
        return m_config.getTokenUri();
    }

    private String[] scopes(Map<String, String> attrs) {
        String scopes = attrs.get("oauth-scopes");
        if (!Strings.isNullOrEmpty(scopes)) {
            // A whitespace-separated oauth-scopes attribute replaces the config scopes; for
            // example, " api  refresh_token " becomes [api, refresh_token].
            return scopes.trim().split("\\s+");
        }
        // A null config list becomes an empty array for Arrays.asList.
        return m_config.getScopes() == null ? new String[0] : m_config.getScopes();
    }

    private String firstRedirectUri(String entity) {
        String[] uris = m_config.getRedirectUris(entity);
        // Null when the entity has no redirect URIs.
        return uris == null || uris.length == 0 ? null : uris[0];
    }

    private static HttpTransport transport() {
        // A new transport on every call, so proxy properties changed at run time apply to the next
        // request.
        return HttpsProxyHelper.getHttpTransport();
    }

    private static String valueOr(String value, String fallback) {
        // Empty strings count as missing, like null.
        return Strings.isNullOrEmpty(value) ? fallback : value;
    }

    /**
     * Splits the raw query on & and then on the first =, decoding both sides as UTF-8 form
     * encoding. For example, "code=a%2Fb&state=x" gives code=a/b and state=x, and a bare "flag"
     * maps to "". A repeated key keeps its last value, and a null query gives an empty map.
     */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void openInBrowser(String url) {
        try {
            // Headless environments report no desktop support, so the method falls through and
            // logs the URL instead.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(URI.create(url));
                return;
            }
        } catch (IOException | UnsupportedOperationException e) {
            LOGGER.warn("Could not open the browser", e);
        }
        // Reached when browsing was not possible or failed; the whole URL, including state and any
        // code challenge, goes to the info log.
        LOGGER.info("Open this URL in a browser to sign in: {}", url);
    }
}
