/*
 * Static pass-throughs to AuthContext for applying, clearing and checking the signed-in session;
 * the class holds no state of its own.
 */
package app.client;

import com.raldanor.auth.AuthContext;
import com.raldanor.auth.AuthSession;

/**
 * The program's signed-in session, as {@link AuthContext} holds it.
 */
public final class SessionHolder {
    private SessionHolder() {
    }

    public static void apply(AuthSession session) {
        AuthContext.apply(session);
    }

    public static void clear() {
        AuthContext.clear();
    }

    public static boolean hasPermission(String permission) {
        return AuthContext.isAllowed(permission);
    }
}
