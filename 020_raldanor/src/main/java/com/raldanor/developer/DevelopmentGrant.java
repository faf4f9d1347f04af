/*
 * Validated grant for one local development script: the compact constructor trims every field,
 * lower-cases the hash and server id, and throws IllegalArgumentException unless each field
 * matches its pattern and the expiry parses as an ISO-8601 instant. The checks then compare
 * against the clock and against another grant.
 */
package com.raldanor.developer;

import java.time.Instant;
import java.util.Locale;
import java.util.Objects;

/**
 * Grant to load a local development script, bound to the script's hash, a server and an expiry time.
 */
public record DevelopmentGrant(
        String scriptId,
        String scriptName,
        String scriptVersion,
        String entrypoint,
        String scriptSha256,
        String serverId,
        String expiresAt
) {
    public DevelopmentGrant {
        scriptId = clean(scriptId);
        scriptName = clean(scriptName);
        scriptVersion = clean(scriptVersion);
        entrypoint = clean(entrypoint);
        scriptSha256 = clean(scriptSha256).toLowerCase(Locale.ROOT);
        serverId = clean(serverId).toLowerCase(Locale.ROOT);
        expiresAt = clean(expiresAt);
        // Version 1.2.0 or 1.2.0-beta.1 passes but 1.2 fails; the entrypoint needs three to 255
        // characters and the hash exactly 64 hex digits after lower-casing.
        if (!scriptId.matches("[a-z0-9][a-z0-9._-]{0,79}")
                || scriptName.isBlank()
                || !scriptVersion.matches("[0-9]+(?:\\.[0-9]+){2}(?:[-+][A-Za-z0-9.-]+)?")
                || !entrypoint.matches("[A-Za-z_$][A-Za-z0-9_$.]{2,254}")
                || !scriptSha256.matches("[0-9a-f]{64}")
                || !serverId.matches("[a-z0-9][a-z0-9._-]{0,39}")) {
            throw new IllegalArgumentException("Invalid development grant");
        }
        try {
            Instant.parse(expiresAt);
        } catch (RuntimeException exception) {
            throw new IllegalArgumentException("Invalid development grant expiry", exception);
        }
    }

    public boolean isExpired() {
        // Counts as expired 15 seconds early, so a grant ending at time T is expired from T minus
        // 15 s on.
        return Instant.now().isAfter(Instant.parse(expiresAt).minusSeconds(15));
    }

    /**
     * Compares all fields except scriptName and expiresAt, so a renewed grant for the same build,
     * hash and server still matches.
     */
    public boolean sameLaunch(DevelopmentGrant other) {
        return other != null
                && Objects.equals(scriptId, other.scriptId)
                && Objects.equals(scriptVersion, other.scriptVersion)
                && Objects.equals(entrypoint, other.entrypoint)
                && Objects.equals(scriptSha256, other.scriptSha256)
                && Objects.equals(serverId, other.serverId);
    }

    private static String clean(String value) {
        return value == null ? "" : value.trim();
    }
}
