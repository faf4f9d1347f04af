/*
 * Builds the auth API settings from system properties or environment variables, falling back to a
 * built-in base URI, a 12-second timeout and the current RaldaNorVersion. fromEnvironment gathers
 * the overrides, create normalises and validates them, and resolve joins request paths onto the
 * base URI.
 */
package com.raldanor.auth;

import com.raldanor.update.RaldaNorVersion;

import java.net.URI;
import java.time.Duration;
import java.util.Locale;

public record AuthConfig(URI uri, Duration requestTimeout, String version, boolean httpsOnly) {
    private static final URI defaultBaseUri = URI.create("https://auth-service.example/api/v1");
    private static final Duration defaultTimeout = Duration.ofSeconds(12);

    public static AuthConfig fromEnvironment() {
        // When ClientIntegrity reports any issue, both overrides are skipped and the defaults are
        // used.
        boolean debugger = !ClientIntegrity.integrityIssues().isEmpty();
        String baseUri = debugger
            ? null
            : readSetting(
            "raldanor.auth.baseUrl",
            "RALDANOR_AUTH_BASE_URL"
        );
        String version = debugger
            ? null
            : readSetting(
            "raldanor.version",
            "RALDANOR_VERSION"
        );
        return create(
            baseUri == null || baseUri.isBlank()
                ? defaultBaseUri
                : URI.create(baseUri.trim()),
            defaultTimeout,
            version
        );
    }

    private static AuthConfig create(URI baseUri, Duration requestTimeout, String version) {
        if (baseUri == null) {
            throw new IllegalArgumentException("baseUri is required");
        }
        if (requestTimeout == null || requestTimeout.isNegative() || requestTimeout.isZero()) {
            throw new IllegalArgumentException("requestTimeout must be positive");
        }
        // A blank or missing version falls back to RaldaNorVersion.current(). Otherwise the value
        // is trimmed.
        String normalizedVersion = version == null || version.isBlank()
            ? RaldaNorVersion.current()
            : version.trim();
        String base = baseUri.toString();
        // Trailing slashes are stripped so resolve never yields "//", for example ".../api/v1//"
        // becomes ".../api/v1".
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        URI normalized = URI.create(base);
        // Plain HTTP is only accepted for localhost.
        String scheme = normalized.getScheme() == null
            ? ""
            : normalized.getScheme().toLowerCase(Locale.ROOT);
        String host = normalized.getHost() == null
            ? ""
            : normalized.getHost().toLowerCase(Locale.ROOT);
        // HTTPS is accepted for any host. Plain HTTP is accepted only when the host string matches
        // one of the listed loopback names.
        boolean secure = "https".equals(scheme)
            || ("http".equals(scheme) && ("localhost".equals(host)
            || "127.0.0.1".equals(host)
            || "::1".equals(host)));
        if (!secure) {
            throw new IllegalArgumentException("Auth API must use HTTPS outside localhost");
        }
        // create always passes true for httpsOnly.
        return new AuthConfig(normalized, requestTimeout, normalizedVersion, true);
    }

    /**
     * Adds a leading slash when missing, for example "auth/login" becomes base + "/auth/login". A
     * null path resolves to base + "/".
     */
    public URI resolve(String path) {
        String cleanPath = path == null ? "" : path.trim();
        if (!cleanPath.startsWith("/")) {
            cleanPath = "/" + cleanPath;
        }
        return URI.create(uri.toString() + cleanPath);
    }

    /**
     * The system property wins over the environment variable, and a blank value counts as unset.
     */
    private static String readSetting(String propertyName, String environmentName) {
        String property = System.getProperty(propertyName);
        if (property != null && !property.isBlank()) {
            return property;
        }
        String environment = System.getenv(environmentName);
        if (environment != null && !environment.isBlank()) {
            return environment;
        }
        return null;
    }
}
