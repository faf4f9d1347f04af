/*
 * Acquires a real development LaunchContext under a temporary user.home with development scripts
 * enabled. It then feeds hand-built login payloads to AuthClient.toSession to check each grant
 * rule. The script hash and the server id must match the launch, and the expiry must lie far
 * enough ahead. A development launch needs a grant, and a grant needs a development launch. Only a
 * matching grant is stored on the launch. After the test, release closes the launch and then
 * restores the properties.
 */
package com.raldanor.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raldanor.developer.DevelopmentGrant;

import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import client.LaunchContext;

/**
 * The development grant as the sign-in checks it: a development launch (LaunchContext, as
 * RaldaNorApplication acquires it) and the payload of a verified login, turned into a session by
 * AuthClient.toSession. No response is signed here; only the grant rules are exercised.
 */
class DevelopmentGrantTest {
    @TempDir
    Path home;
    /**
     * Read before any test changes it, so release can put it back.
     */
    private final String userHome = System.getProperty("user.home");
    private LaunchContext launch;

    @AfterEach
    void release() {
        if (launch != null)
            launch.close();
        System.clearProperty("raldanor.developmentScripts");
        System.setProperty("user.home", userHome);
    }

    @Test
    void grantMustMatchHashAndServerAndNotBeExpired() throws Exception {
        System.setProperty("user.home", home.toString());
        System.setProperty("raldanor.developmentScripts", "true");
        // acquire gives an Optional; orElseThrow fails the test if no development launch is
        // available.
        launch = LaunchContext.acquire().orElseThrow();
        AuthClient client = new AuthClient(AuthConfig.fromEnvironment(), launch);
        // The hash the launch holds for its script; every grant is compared against it.
        String sha256 = launch.scriptSha256();
        String inAnHour = Instant.now().plus(Duration.ofHours(1)).toString();

        AuthException wrongHash = assertThrows(AuthException.class, () -> client.toSession(
                payload(grant("0".repeat(64), "delanor", inAnHour)), "device-1"));
        assertEquals("Development grant does not match this launch", wrongHash.getMessage());
        // Right hash but another server gives the same message as a hash mismatch.
        AuthException otherServer = assertThrows(AuthException.class, () -> client.toSession(
                payload(grant(sha256, "impact", inAnHour)), "device-1"));
        assertEquals("Development grant does not match this launch", otherServer.getMessage());
        AuthException expired = assertThrows(AuthException.class, () -> client.toSession(
                payload(grant(sha256, "delanor", Instant.now().minus(Duration.ofMinutes(1)).toString())), "device-1"));
        assertEquals("Development grant has expired", expired.getMessage());
        // Counted as expired 15 seconds early.
        AuthException expiring = assertThrows(AuthException.class, () -> client.toSession(
                payload(grant(sha256, "delanor", Instant.now().plusSeconds(10).toString())), "device-1"));
        assertEquals("Development grant has expired", expiring.getMessage());
        // A login without a development part is refused for a development launch, and nothing is
        // stored on the launch.
        AuthException none = assertThrows(AuthException.class, () -> client.toSession(payload(null), "device-1"));
        assertEquals("Developer access was not granted for this launch", none.getMessage());
        assertNull(launch.grant());

        // Hash, server (any case) and expiry all match: the session carries the grant.
        AuthSession session = client.toSession(payload(grant(sha256.toUpperCase(), "Delanor", inAnHour)), "device-1");
        DevelopmentGrant granted = session.developmentGrant();
        // The stored grant keeps the launch's own hash and a lower-case server id, not the
        // payload's upper-case forms.
        assertEquals(sha256, granted.scriptSha256());
        assertEquals("delanor", granted.serverId());
        // The grant object in the session is the very one now stored on the launch.
        assertSame(granted, launch.grant());

        // A grant without a development launch is refused too.
        AuthException unexpected = assertThrows(AuthException.class, () -> new AuthClient(AuthConfig.fromEnvironment(),
                null).toSession(payload(grant(sha256, "delanor", inAnHour)), "device-1"));
        assertEquals("Unexpected development grant", unexpected.getMessage());
    }

    /**
     * Only hash, server and expiry vary. Id and entry point come from the launch's script, so they
     * always match.
     */
    private AuthClient.DevelopmentPayload grant(String sha256, String serverId, String expiresAt) {
        return new AuthClient.DevelopmentPayload(launch.script().id(), "API smoke test", "1.0.0",
                launch.script().entrypoint(), sha256, serverId, expiresAt);
    }

    /** The fields a verified login response carries (as the stand-in's refusal would not). */
    private static AuthClient.LoginPayload payload(AuthClient.DevelopmentPayload development) {
        // All times are relative to now, so the session and license stay valid whenever the test
        // runs.
        Instant now = Instant.now();
        // The user, session, license and permissions are fixed; only the development part passed
        // in changes between calls.
        return new AuthClient.LoginPayload(true, null,
                new AuthClient.UserPayload("user-1", "tester", "Tester"),
                new AuthClient.SessionPayload("session-1", "token-1", now.plus(Duration.ofHours(1)).toString(), 60),
                new AuthClient.LicensePayload(now.plus(Duration.ofDays(30)).toString()),
                List.of("dashboard", "script.run"), List.of(), development);
    }
}
