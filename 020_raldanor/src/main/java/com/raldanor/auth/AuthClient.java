/*
 * Signs a user in against a remote auth API and turns the server's signed reply into an
 * AuthSession. authenticate checks its input, gathers a DeviceFingerprint and any development
 * launch data, and builds a LoginRequest for postSigned. postSigned sends JSON through post,
 * unwraps a SignedEnvelope, checks it with a lazily created AuthResponseVerifier and parses the
 * verified bytes. toSession then checks that payload and builds the session. Replies outside 2xx
 * become an AuthException through httpError, and one shared ObjectMapper serialises every request
 * and reads every reply.
 */
package com.raldanor.auth;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldanor.developer.DevelopmentGrant;
import com.raldanor.developer.DevelopmentLaunch;
import lombok.SneakyThrows;

import java.io.IOException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public final class AuthClient {
    /**
     * Unknown properties are ignored, so extra fields the server adds to a reply do not break
     * parsing into the records below.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper().configure(
        DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
        false
    );

    public final AuthConfig config;
    private final HttpClient httpClient;
    private final DevelopmentLaunch developmentLaunch;
    /**
     * Stays null until verifier() first runs, then that one instance checks every signed reply
     * this client receives.
     */
    private AuthResponseVerifier responseVerifier;

    public AuthClient(AuthConfig config, DevelopmentLaunch developmentLaunch) {
        this.config = config;
        this.developmentLaunch = developmentLaunch;
        // Redirects are never followed, so a 3xx reply reaches post's non-2xx branch and becomes
        // an AuthException. The connect timeout reuses the per-request timeout from the config.
        httpClient = HttpClient.newBuilder()
            .connectTimeout(config.requestTimeout())
            .followRedirects(HttpClient.Redirect.NEVER)
            .build();
    }

    @SneakyThrows
    public final AuthSession authenticate(String username, char[] authCode) {
        // A null username becomes "" so the blank check below rejects it with the same message as
        // whitespace-only input.
        String cleanUsername = username == null ? "" : username.trim();
        if (cleanUsername.isBlank()) {
            throw new AuthException("Username is required");
        }
        if (authCode == null || authCode.length == 0) {
            throw new AuthException("Auth code is required");
        }
        DeviceFingerprint fingerprint = DeviceFingerprint.collect();
        // The code is copied into a String before the caller's array is zeroed. The array is wiped
        // only once both checks have passed and the fingerprint has been collected, so an earlier
        // exception leaves it intact.
        String cleanAuthCode = new String(authCode);
        Arrays.fill(authCode, '\0');
        String developmentTicket = null;
        // The launch is validated before its ticket is read. Its script hash, id, entrypoint and
        // server id are sent only when a launch is present, and are null otherwise.
        if (developmentLaunch != null) {
            developmentLaunch.validate();
            developmentTicket = developmentLaunch.ticket();
        }
        // The empty bearer token makes post omit the Authorization header. Each login sends a
        // fresh random UUID nonce, and the "os" field is the name, version and architecture joined
        // with slashes, for example "Linux/6.1/amd64".
        LoginPayload payload = postSigned(
            "/auth/login",
            new LoginRequest(
                cleanUsername,
                cleanAuthCode,
                fingerprint.deviceId(),
                fingerprint.fingerprint(),
                config.version(),
                ClientIntegrity.clientHash(),
                String.format(Locale.ROOT, "%s/%s/%s", fingerprint.osName(), fingerprint.osVersion(), fingerprint.osArch()),
                fingerprint.machineName(),
                fingerprint.hardwareId(),
                fingerprint.macAddresses(),
                fingerprint.osName(),
                fingerprint.osVersion(),
                fingerprint.osArch(),
                fingerprint.locale(),
                fingerprint.timezone(),
                fingerprint.cpuCores(),
                fingerprint.javaVersion(),
                UUID.randomUUID().toString(),
                developmentTicket,
                developmentLaunch == null
                    ? null
                    : developmentLaunch.scriptSha256(),
                developmentLaunch == null
                    ? null
                    : developmentLaunch.script().id(),
                developmentLaunch == null
                    ? null
                    : developmentLaunch.script().entrypoint(),
                developmentLaunch == null
                    ? null
                    : developmentLaunch.script().serverId()
            ),
            "",
            LoginPayload.class
        );
        // toSession also applies any development grant to the launch, so the grant is already
        // bound before the permission and expiry checks below can reject the session.
        AuthSession session = toSession(payload, fingerprint.deviceId());
        if (!session.hasPermission("dashboard")) {
            throw new AuthException("This account does not have dashboard access");
        }
        if (session.isExpired()) {
            throw new AuthException("Subscription or session is expired");
        }
        return session;
    }

    /**
     * Only remote sessions are sent to the server. Any AuthException from the request is
     * swallowed, so logout does not report a failed server call.
     */
    public final void logout(AuthSession session) {
        if (session == null || !session.remote()) {
            return;
        }
        try {
            post(
                "/auth/logout",
                new LogoutRequest(
                    session.sessionId(),
                    session.deviceId(),
                    UUID.randomUUID().toString()
                ),
                session.token()
            );
        } catch (AuthException ignored) {
            // Logout failures are ignored.
        }
    }

    /**
     * Any 2xx body must be a SignedEnvelope with both payload and signature. The payload is
     * verified first, and only the verified bytes, decoded as UTF-8, are parsed into the requested
     * type.
     */
    public final <T> T postSigned(String path, Object body, String bearerToken, Class<T> type) throws AuthException {
        SignedEnvelope envelope = parseJson(post(path, body, bearerToken), SignedEnvelope.class);
        if (envelope.payload() == null || envelope.signature() == null) {
            throw new AuthException("Auth API returned an unsigned response");
        }
        byte[] payload = verifier().verify(envelope.payload(), envelope.signature());
        return parseJson(new String(payload, StandardCharsets.UTF_8), type);
    }

    /**
     * Serialises the body, sends it as a JSON POST to the resolved path and returns the raw body
     * of a 2xx reply. I/O and interruption failures are wrapped in AuthException.
     */
    private String post(String path, Object body, String bearerToken) throws AuthException {
        try {
            String json = OBJECT_MAPPER.writeValueAsString(body);
            HttpRequest.Builder builder = HttpRequest.newBuilder(config.resolve(path))
                .timeout(config.requestTimeout())
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("User-Agent", "RaldaNor/" + config.version())
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8));
            // A null or blank token adds no Authorization header. The login call relies on this.
            if (bearerToken != null && !bearerToken.isBlank()) {
                builder.header("Authorization", "Bearer " + bearerToken);
            }
            HttpResponse<String> response = httpClient.send(builder.build(), HttpResponse.BodyHandlers.ofString());
            // Only status codes 200 through 299 count as success. A 3xx, which is not followed, is
            // treated as a rejection.
            if (response.statusCode() < 200 || response.statusCode() > 299) {
                throw httpError(response.body(), response.statusCode());
            }
            return response.body();
        } catch (IOException exception) {
            throw new AuthException("Auth API is unreachable", exception);
        } catch (InterruptedException exception) {
            // Restores the interrupt flag before wrapping, so code further up can still see that
            // the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new AuthException("Auth request was interrupted", exception);
        }
    }

    /**
     * Uses the server's message only when the error body is a signed envelope that verifies and
     * parses as a LoginPayload with a non-blank message. Otherwise it falls back to a generic
     * message, for example an unsigned 403 body gives "Auth API rejected the request (HTTP 403)".
     */
    private AuthException httpError(String body, int statusCode) {
        try {
            SignedEnvelope envelope = parseJson(body, SignedEnvelope.class);
            if (envelope.payload() != null && envelope.signature() != null) {
                byte[] payload = verifier().verify(envelope.payload(), envelope.signature());
                LoginPayload error = parseJson(new String(payload, StandardCharsets.UTF_8), LoginPayload.class);
                if (error.message() != null && !error.message().isBlank()) {
                    return new AuthException(error.message());
                }
            }
        } catch (AuthException ignored) {
            // Fall back to the generic message below.
        }
        return new AuthException("Auth API rejected the request (HTTP " + statusCode + ")");
    }

    /**
     * Creates the verifier on first use. A constructor failure surfaces as an AuthException from
     * the first signed call, not when the client is built.
     */
    private AuthResponseVerifier verifier() throws AuthException {
        if (responseVerifier == null) {
            responseVerifier = new AuthResponseVerifier();
        }
        return responseVerifier;
    }

    private static <T> T parseJson(String body, Class<T> type) throws AuthException {
        try {
            // A null body is parsed as "". Jackson rejects empty content with an IOException, so
            // that case is reported as invalid JSON.
            return OBJECT_MAPPER.readValue(body == null ? "" : body, type);
        } catch (IOException exception) {
            throw new AuthException("Auth API returned invalid JSON", exception);
        }
    }

    /**
     * Checks the payload in order: null, then not ok, then missing user, session or license, each
     * with its own message. A payload without "ok" reads as false and is rejected.
     */
    public final AuthSession toSession(LoginPayload payload, String deviceId) throws AuthException {
        if (payload == null) {
            throw new AuthException("Auth API returned an empty response");
        }
        if (!payload.ok()) {
            throw new AuthException(payload.message() == null || payload.message().isBlank()
                ? "Auth rejected"
                : payload.message());
        }
        if (payload.user() == null || payload.session() == null || payload.license() == null) {
            throw new AuthException("Auth API returned an incomplete session");
        }
        List<String> permissions = payload.permissions() == null ? List.of() : payload.permissions();
        // The LinkedHashSet drops duplicate permissions and keeps the server's order.
        Set<String> permissionSet = new LinkedHashSet<>(permissions);
        Set<String> supportedServerIds = new LinkedHashSet<>();
        Set<String> maintenanceServerIds = new LinkedHashSet<>();
        if (payload.servers() != null) {
            for (ServerPayload server : payload.servers()) {
                if (server == null || server.id() == null || server.id().isBlank()) {
                    continue;
                }
                // A missing status counts as supported, and the status is trimmed and compared
                // ignoring case. For example " Maintenance" goes to the maintenance set, while
                // "offline" lands in neither set. Entries with a blank or null id are skipped.
                String status = server.status() == null ? "supported" : server.status().trim();
                if ("supported".equalsIgnoreCase(status)) {
                    supportedServerIds.add(server.id());
                } else if ("maintenance".equalsIgnoreCase(status)) {
                    maintenanceServerIds.add(server.id());
                }
            }
        }
        // A grant must be present exactly when this client has a development launch. A grant
        // without a launch, or a launch without a grant, fails the login.
        DevelopmentGrant developmentGrant = toGrant(payload.development());
        if (developmentLaunch != null) {
            if (developmentGrant == null) {
                throw new AuthException("Developer access was not granted for this launch");
            }
            try {
                developmentLaunch.applyGrant(developmentGrant);
            } catch (IllegalArgumentException exception) {
                // A grant the launch refuses becomes an AuthException carrying the launch's own
                // message.
                throw new AuthException(exception.getMessage(), exception);
            }
        } else if (developmentGrant != null) {
            throw new AuthException("Unexpected development grant");
        }
        return new AuthSession(
            payload.user().id(),
            payload.user().username(),
            payload.user().displayName(),
            payload.session().id(),
            payload.session().token(),
            deviceId,
            payload.session().expiresAt(),
            payload.license().expiresAt(),
            permissionSet,
            supportedServerIds,
            maintenanceServerIds,
            config.uri(),
            payload.session().heartbeatAfterSeconds(),
            developmentGrant
        );
    }

    /**
     * An absent development block means no grant. Arguments the DevelopmentGrant constructor
     * rejects become an AuthException.
     */
    private static DevelopmentGrant toGrant(DevelopmentPayload payload) throws AuthException {
        if (payload == null) {
            return null;
        }
        try {
            return new DevelopmentGrant(
                payload.scriptId(),
                payload.scriptName(),
                payload.scriptVersion(),
                payload.entrypoint(),
                payload.scriptSha256(),
                payload.serverId(),
                payload.expiresAt()
            );
        } catch (IllegalArgumentException exception) {
            throw new AuthException("Auth API returned an invalid development grant", exception);
        }
    }

    /**
     * The wire shape of a login request, with the snake_case JSON names the auth API expects.
     */
    record LoginRequest(
        @JsonProperty("username") String username,
        @JsonProperty("auth_code") String authCode,
        @JsonProperty("device_id") String deviceId,
        @JsonProperty("device_fingerprint") String deviceFingerprint,
        @JsonProperty("client_version") String clientVersion,
        @JsonProperty("client_hash") String clientHash,
        @JsonProperty("os") String os,
        @JsonProperty("machine_name") String machineName,
        @JsonProperty("hardware_id") String hardwareId,
        @JsonProperty("mac_addresses") String macAddresses,
        @JsonProperty("os_name") String osName,
        @JsonProperty("os_version") String osVersion,
        @JsonProperty("os_arch") String osArch,
        @JsonProperty("locale") String locale,
        @JsonProperty("timezone") String timezone,
        @JsonProperty("cpu_cores") int cpuCores,
        @JsonProperty("java_version") String javaVersion,
        @JsonProperty("supports_server_status") boolean supportsServerStatus,
        @JsonProperty("nonce") String nonce,
        @JsonProperty("development_ticket") String developmentTicket,
        @JsonProperty("development_script_sha256") String developmentScriptSha256,
        @JsonProperty("development_script_id") String developmentScriptId,
        @JsonProperty("development_entrypoint") String developmentEntrypoint,
        @JsonProperty("development_server_id") String developmentServerId
    ) {
        /**
         * Same as the canonical constructor, but without the flag: supports_server_status is
         * always sent as true.
         */
        LoginRequest(
            String username,
            String authCode,
            String deviceId,
            String deviceFingerprint,
            String clientVersion,
            String clientHash,
            String os,
            String machineName,
            String hardwareId,
            String macAddresses,
            String osName,
            String osVersion,
            String osArch,
            String locale,
            String timezone,
            int cpuCores,
            String javaVersion,
            String nonce,
            String developmentTicket,
            String developmentScriptSha256,
            String developmentScriptId,
            String developmentEntrypoint,
            String developmentServerId
        ) {
            this(
                username,
                authCode,
                deviceId,
                deviceFingerprint,
                clientVersion,
                clientHash,
                os,
                machineName,
                hardwareId,
                macAddresses,
                osName,
                osVersion,
                osArch,
                locale,
                timezone,
                cpuCores,
                javaVersion,
                true,
                nonce,
                developmentTicket,
                developmentScriptSha256,
                developmentScriptId,
                developmentEntrypoint,
                developmentServerId
            );
        }
    }

    /**
     * Carries the session id plus the same device and client fields as a login, without the auth
     * code or development fields.
     */
    public record HeartbeatRequest(
        @JsonProperty("session_id") String sessionId,
        @JsonProperty("device_id") String deviceId,
        @JsonProperty("device_fingerprint") String deviceFingerprint,
        @JsonProperty("client_version") String clientVersion,
        @JsonProperty("client_hash") String clientHash,
        @JsonProperty("machine_name") String machineName,
        @JsonProperty("hardware_id") String hardwareId,
        @JsonProperty("mac_addresses") String macAddresses,
        @JsonProperty("os_name") String osName,
        @JsonProperty("os_version") String osVersion,
        @JsonProperty("os_arch") String osArch,
        @JsonProperty("locale") String locale,
        @JsonProperty("timezone") String timezone,
        @JsonProperty("cpu_cores") int cpuCores,
        @JsonProperty("java_version") String javaVersion,
        @JsonProperty("supports_server_status") boolean supportsServerStatus,
        @JsonProperty("nonce") String nonce
    ) {
        /**
         * Fixes supports_server_status to true, as the login request does.
         */
        public HeartbeatRequest(
            String sessionId,
            String deviceId,
            String deviceFingerprint,
            String clientVersion,
            String clientHash,
            String machineName,
            String hardwareId,
            String macAddresses,
            String osName,
            String osVersion,
            String osArch,
            String locale,
            String timezone,
            int cpuCores,
            String javaVersion,
            String nonce
        ) {
            this(
                sessionId,
                deviceId,
                deviceFingerprint,
                clientVersion,
                clientHash,
                machineName,
                hardwareId,
                macAddresses,
                osName,
                osVersion,
                osArch,
                locale,
                timezone,
                cpuCores,
                javaVersion,
                true,
                nonce
            );
        }
    }

    record LogoutRequest(
        @JsonProperty("session_id") String sessionId,
        @JsonProperty("device_id") String deviceId,
        @JsonProperty("nonce") String nonce
    ) {
    }

    /**
     * The outer shape of every reply: a payload string and a signature that AuthResponseVerifier
     * checks before the payload is trusted.
     */
    record SignedEnvelope(
        @JsonProperty("payload") String payload,
        @JsonProperty("signature") String signature
    ) {
    }

    /**
     * Also parsed from verified error bodies in httpError, where only message is read.
     */
    public record LoginPayload(
        @JsonProperty("ok") boolean ok,
        @JsonProperty("message") String message,
        @JsonProperty("user") UserPayload user,
        @JsonProperty("session") SessionPayload session,
        @JsonProperty("license") LicensePayload license,
        @JsonProperty("permissions") List<String> permissions,
        @JsonProperty("servers") List<ServerPayload> servers,
        @JsonProperty("development") DevelopmentPayload development
    ) {
    }

    record UserPayload(
        @JsonProperty("id") String id,
        @JsonProperty("username") String username,
        @JsonProperty("display_name") String displayName
    ) {
    }

    /**
     * With Jackson's defaults, a missing heartbeat_after_seconds reads as 0.
     */
    record SessionPayload(
        @JsonProperty("id") String id,
        @JsonProperty("token") String token,
        @JsonProperty("expires_at") String expiresAt,
        @JsonProperty("heartbeat_after_seconds") int heartbeatAfterSeconds
    ) {
    }

    record LicensePayload(@JsonProperty("expires_at") String expiresAt) {
    }

    record ServerPayload(
        @JsonProperty("id") String id,
        @JsonProperty("display_name") String displayName,
        @JsonProperty("status") String status
    ) {
    }

    record DevelopmentPayload(
        @JsonProperty("script_id") String scriptId,
        @JsonProperty("script_name") String scriptName,
        @JsonProperty("script_version") String scriptVersion,
        @JsonProperty("entrypoint") String entrypoint,
        @JsonProperty("script_sha256") String scriptSha256,
        @JsonProperty("server_id") String serverId,
        @JsonProperty("expires_at") String expiresAt
    ) {
    }
}
