package com.raldanor.developer;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * A launch of one local development script. The login sends its ticket and the script's hash;
 * the grant the auth API returns must name the same script, hash and server and must not have
 * expired, and the script must still hash the same when it is loaded.
 */
public class DevelopmentLaunch {
    public record Script(String id, String entrypoint, String serverId) {
    }

    private final Script script;
    private final String ticket = UUID.randomUUID().toString();
    private final String scriptSha256;
    private DevelopmentGrant grant;

    protected DevelopmentLaunch(Script script) {
        this.script = script;
        this.scriptSha256 = hashEntrypoint();
    }

    public Script script() {
        return script;
    }

    public String ticket() {
        return ticket;
    }

    public String scriptSha256() {
        return scriptSha256;
    }

    public DevelopmentGrant grant() {
        return grant;
    }

    /** Fails when the script's class changed since the launch began. */
    public void validate() {
        if (!scriptSha256.equals(hashEntrypoint())) {
            throw new IllegalStateException("Development script changed since launch");
        }
    }

    public void applyGrant(DevelopmentGrant next) {
        if (next == null
                || !next.scriptId().equals(script.id())
                || !next.entrypoint().equals(script.entrypoint())
                || !next.scriptSha256().equals(scriptSha256)
                || !next.serverId().equals(script.serverId().toLowerCase(Locale.ROOT))) {
            throw new IllegalArgumentException("Development grant does not match this launch");
        }
        if (next.isExpired()) {
            throw new IllegalArgumentException("Development grant has expired");
        }
        grant = next;
    }

    private String hashEntrypoint() {
        String resource = "/" + script.entrypoint().replace('.', '/') + ".class";
        try (InputStream in = DevelopmentLaunch.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Development script not found: " + script.entrypoint());
            }
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(in.readAllBytes()));
        } catch (IOException | NoSuchAlgorithmException unreadable) {
            throw new IllegalStateException("Development script unreadable: " + script.entrypoint(), unreadable);
        }
    }
}
