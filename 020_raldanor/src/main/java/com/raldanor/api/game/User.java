package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.auth.AuthContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/** User API for the currently logged in player/client. */
public final class User extends ApiModule {

    public User(ScriptContext context) {
        super(context);
    }

    /** Returns the current username/account name known to the bot. */
    public String getUsername() {
        // AuthContext and the game state must return non-null names, because isBlank is called on
        // them directly.
        String username = AuthContext.currentUsername();
        if (!username.isBlank()) {
            return username;
        }
        // Fallback order: auth username, then in-game player name, then the OS user name, then "".
        String playerName = context.api().state().playerName();
        return playerName.isBlank() ? System.getProperty("user.name", "") : playerName;
    }

    /** Returns an empty token; no auth token is exposed. */
    public String getToken() {
        return "";
    }

    /** Returns a SHA-256 hash of the system user name, OS name and architecture. */
    public String getHWID() {
        // Missing properties become empty strings, so a hash is always produced; machines with the
        // same user, OS and architecture get the same value.
        String raw = System.getProperty("user.name", "") + "|" + System.getProperty("os.name", "") + "|" + System.getProperty("os.arch", "");
        return sha256Hex(raw);
    }

    /** Returns true when logged in or connected to the game. */
    public boolean isAuthenticated() {
        return AuthContext.isLoggedIn() || context.api().game().isConnected();
    }

    private static String sha256Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Output is 64 lowercase hex characters.
            return HexFormat.of().formatHex(digest.digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform must provide SHA-256, so this is wrapped as unchecked instead of
            // being declared.
            throw new IllegalStateException("SHA-256 is unavailable", ex);
        }
    }
}
