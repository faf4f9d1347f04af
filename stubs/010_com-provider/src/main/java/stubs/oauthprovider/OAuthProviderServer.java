// Stand-in for a data source's OAuth 2.0 provider (not available): authorization endpoint that
// signs in one configured user at once, token endpoint (authorization_code with optional PKCE,
// refresh_token) and userinfo, on loopback.
package stubs.oauthprovider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OAuthProviderServer implements AutoCloseable {

    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;
    private final String userEmail;
    private final long expiresInSeconds;
    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    public OAuthProviderServer(int port, String clientId, String clientSecret, String userEmail, long expiresInSeconds) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.userEmail = userEmail;
        this.expiresInSeconds = expiresInSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/authorize", this::authorize);
        server.createContext("/token", this::token);
        server.createContext("/userinfo", this::userinfo);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Makes a refresh token unusable, as when the user revokes the app. */
    public void revoke(String refreshToken) {
        refreshTokens.remove(refreshToken);
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
        // Any redirect_uri is accepted unregistered, and a wrong response_type gets 400, where an
        // OAuth 2.0 provider redirects back with an error.
        if (!clientId.equals(q.get("client_id")) || !"code".equals(q.get("response_type")) || q.get("redirect_uri") == null) {
            send(exchange, 400, "{\"error\":\"invalid_request\"}");
            return;
        }
        // Signs the configured user in at once, with no login or consent step; the code never
        // expires until redeemed.
        String code = UUID.randomUUID().toString();
        codes.put(code, q);
        String location = q.get("redirect_uri") + "?code=" + enc(code) + (q.containsKey("state") ? "&state=" + enc(q.get("state")) : "");
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form;
        try (InputStream in = exchange.getRequestBody()) {
            form = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Client credentials are read only from the form body; a client sending them in an HTTP
        // Basic header, which OAuth 2.0 providers accept, gets 401.
        if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.getOrDefault("client_secret", ""))) {
            send(exchange, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        String user;
        if ("authorization_code".equals(form.get("grant_type"))) {
            Map<String, String> request = codes.remove(String.valueOf(form.get("code")));
            if (request == null || !request.get("redirect_uri").equals(form.get("redirect_uri")) || !pkceMatches(request, form.get("code_verifier"))) {
                send(exchange, 400, "{\"error\":\"invalid_grant\"}");
                return;
            }
            user = userEmail;
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            user = refreshTokens.get(String.valueOf(form.get("refresh_token")));
            if (user == null) {
                send(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"refresh token revoked or unknown\"}");
                return;
            }
        } else {
            send(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        String accessToken = "at-" + UUID.randomUUID();
        // Access tokens are never expired here; expires_in is only reported, unlike a real
        // provider.
        accessTokens.put(accessToken, user);
        String refreshToken = form.get("refresh_token");
        if (refreshToken == null) {
            refreshToken = "rt-" + UUID.randomUUID();
            refreshTokens.put(refreshToken, user);
        }
        send(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"token_type\":\"Bearer\",\"expires_in\":" + expiresInSeconds
                + ",\"refresh_token\":\"" + refreshToken + "\"}");
    }

    private static boolean pkceMatches(Map<String, String> request, String verifier) {
        String challenge = request.get("code_challenge");
        if (challenge == null) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        try {
            // Always checks the challenge as S256 and ignores code_challenge_method, so a plain
            // challenge, the PKCE default when no method is sent, fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return challenge.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(digest));
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    private void userinfo(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String user = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
        if (user == null) {
            send(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        send(exchange, 200, "{\"sub\":\"" + user.hashCode() + "\",\"email\":\"" + user + "\"}");
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
