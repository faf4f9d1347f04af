package com.raldanor.auth;

/**
 * The signed-in session for code that is not handed one: the script controller's permission
 * checks and the User API.
 */
public final class AuthContext {
    private static volatile AuthSession session;

    private AuthContext() {
    }

    public static void apply(AuthSession next) {
        session = next;
    }

    public static void clear() {
        session = null;
    }

    /**
     * True only for a live session that grants the permission.
     */
    public static boolean isAllowed(String permission) {
        AuthSession current = session;
        return current != null && !current.isExpired() && current.hasPermission(permission);
    }

    public static boolean isLoggedIn() {
        AuthSession current = session;
        return current != null && !current.isExpired();
    }

    /**
     * Never null; empty when no one is signed in.
     */
    public static String currentUsername() {
        AuthSession current = session;
        return current == null || current.username() == null ? "" : current.username();
    }
}
