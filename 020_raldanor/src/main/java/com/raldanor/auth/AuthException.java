package com.raldanor.auth;

/**
 * A sign-in, session or auth API failure; the message is shown to the user.
 */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
