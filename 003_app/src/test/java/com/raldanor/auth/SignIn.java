package com.raldanor.auth;

import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the session a successful login yields (the same constructor AuthClient.toSession calls
 * after the signed response is verified) and applies it the way the program does.
 */
public final class SignIn {
    private SignIn() {
    }

    public static AuthSession session(String... permissions) {
        Instant now = Instant.now();
        return new AuthSession(
                "user-1",
                "tester",
                "Tester",
                "session-1",
                "token-1",
                "device-1",
                now.plus(Duration.ofHours(1)).toString(),
                now.plus(Duration.ofDays(30)).toString(),
                new LinkedHashSet<>(List.of(permissions)),
                Set.of("test"),
                Set.of(),
                URI.create("http://127.0.0.1:9/api/v1"),
                60,
                null);
    }

    public static void signIn(String... permissions) {
        AuthContext.apply(session(permissions));
    }

    public static void signOut() {
        AuthContext.clear();
    }
}
