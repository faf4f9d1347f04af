package com.raldanor.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The sign-in as the program runs it, against the loopback sign-in stand-in (which always refuses). */
class AuthClientTest {
    @RegisterExtension
    final AuthStandIn standIn = new AuthStandIn();

    @Test
    void loginIsRefused() {
        AuthClient client = new AuthClient(AuthConfig.fromEnvironment(), null);
        char[] code = "secret".toCharArray();
        AuthException refused = assertThrows(AuthException.class, () -> client.authenticate("tester", code));
        assertEquals("Auth API rejected the request (HTTP 403)", refused.getMessage());
        // The caller's character array is wiped after the attempt, even when the sign-in is
        // refused.
        assertEquals('\0', code[0]);
    }

    @Test
    void blankUsernameIsRefusedBeforeAnyRequest() {
        AuthClient client = new AuthClient(AuthConfig.fromEnvironment(), null);
        // A username of only spaces counts as blank.
        AuthException refused = assertThrows(AuthException.class, () -> client.authenticate("  ", "x".toCharArray()));
        assertEquals("Username is required", refused.getMessage());
    }
}
