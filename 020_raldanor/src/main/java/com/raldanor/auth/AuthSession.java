package com.raldanor.auth;

import com.raldanor.developer.DevelopmentGrant;

import java.net.URI;
import java.time.Instant;
import java.util.Set;

/**
 * A signed-in session as the verified login response describes it. Expiry times are ISO-8601
 * instants; the session counts as expired when either the session or the licence has run out.
 */
public record AuthSession(
    String userId,
    String username,
    String displayName,
    String sessionId,
    String token,
    String deviceId,
    String sessionExpiresAt,
    String licenseExpiresAt,
    Set<String> permissions,
    Set<String> supportedServerIds,
    Set<String> maintenanceServerIds,
    URI authBaseUri,
    int heartbeatAfterSeconds,
    DevelopmentGrant developmentGrant
) {
    public AuthSession {
        permissions = permissions == null ? Set.of() : Set.copyOf(permissions);
        supportedServerIds = supportedServerIds == null ? Set.of() : Set.copyOf(supportedServerIds);
        maintenanceServerIds = maintenanceServerIds == null ? Set.of() : Set.copyOf(maintenanceServerIds);
    }

    public boolean hasPermission(String permission) {
        return permission != null && permissions.contains(permission);
    }

    /** An unreadable expiry counts as expired. */
    public boolean isExpired() {
        return expired(sessionExpiresAt) || expired(licenseExpiresAt);
    }

    /** A session the auth API issued (it has a server-side id and token to end on logout). */
    public boolean remote() {
        return sessionId != null && !sessionId.isBlank() && token != null && !token.isBlank();
    }

    private static boolean expired(String instant) {
        try {
            return !Instant.now().isBefore(Instant.parse(instant));
        } catch (RuntimeException unreadable) {
            return true;
        }
    }
}
