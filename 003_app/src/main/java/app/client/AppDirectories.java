package app.client;

import java.nio.file.Path;
import java.util.Locale;

/**
 * On-disk locations for RaldaNor's own files.
 *
 * <ul>
 *   <li>{@link #dataDir()} — the RaldaNor root: {@code %APPDATA%\VainBot} on Windows,
 *       {@code ~/Library/Application Support/RaldaNor} on macOS, {@code $XDG_CONFIG_HOME/RaldaNor}
 *       or {@code ~/.config/RaldaNor} elsewhere.
 *   <li>{@link #serverDirectory(String)} — {@code servers/<slug>} beneath the root.
 * </ul>
 */
public final class AppDirectories {

    public static Path dataDir() {
        var os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            var appData = System.getenv("APPDATA");
            if (appData != null && !appData.isBlank()) {
                return Path.of(appData, "RaldaNor").toAbsolutePath().normalize();
            }
        }
        if (os.contains("mac")) {
            return userHome()
                    .resolve(Path.of("Library", "Application Support", "RaldaNor"))
                    .toAbsolutePath()
                    .normalize();
        }
        var xdgConfigHome = System.getenv("XDG_CONFIG_HOME");
        if (xdgConfigHome != null && !xdgConfigHome.isBlank()) {
            return Path.of(xdgConfigHome, "RaldaNor").toAbsolutePath().normalize();
        }
        return userHome()
                .resolve(Path.of(".config", "RaldaNor"))
                .toAbsolutePath()
                .normalize();
    }

    public static Path serverDirectory(String serverId) {
        // Runs of characters outside [a-z0-9._-] collapse to one dash, e.g. " My Server!" becomes
        // "my-server-". Null or blank ids map to "unknown".
        String slug = serverId == null ? "" : serverId.trim().toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9._-]+", "-");
        return dataDir().resolve(Path.of("servers", slug.isBlank() ? "unknown" : slug));
    }

    /**
     * Expands {@code ${raldanor.data}} and {@code ${user.home}} in a raw setting value. Null or blank
     * values are returned unchanged.
     */
    public static String expandPlaceholders(String value) {
        if (value == null || value.isBlank()) {
            return value;
        }
        // The data directory is recomputed on every call, so environment or property changes take
        // effect.
        return value.replace("${raldanor.data}", dataDir().toString())
                .replace("${user.home}", userHome().toString());
    }

    /** {@link #expandPlaceholders(String)}, trimmed, as an absolute normalized path. */
    public static Path resolvePath(String value) {
        // Relative results resolve against the process's current working directory.
        return Path.of(expandPlaceholders(value).trim()).toAbsolutePath().normalize();
    }

    private static Path userHome() {
        return Path.of(System.getProperty("user.home", "."));
    }
}
