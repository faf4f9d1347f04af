package app.client;

import java.net.URI;
import java.time.Instant;

/**
 * The verified claims of a release manifest.
 */
public record UpdateManifest(int schema, String version, String sha256, long size, URI downloadUri,
        Instant publishedAt, boolean mandatory) {

    /** True when the running build is this release (same version and same jar hash). */
    public boolean matches(String currentVersion, String currentSha256) {
        return version.equals(currentVersion) && sha256.equalsIgnoreCase(currentSha256);
    }
}
