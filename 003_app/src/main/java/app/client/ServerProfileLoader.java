package app.client;

import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerProtocol;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Stream;

public final class ServerProfileLoader {

    private static final List<String> BUNDLED_PROFILE_PATHS =
            List.of(
                    "servers/delanor/config/server.properties",
                    "servers/evolve/config/server.properties",
                    "servers/impact/config/server.properties",
                    "servers/roatpkz/config/server.properties");

    private final Path serverDirectory;

    public ServerProfileLoader(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
    }

    /**
     * Sources are tried in order: files under the server directory, then bundled classpath
     * profiles, then a hardcoded profile. The result is unmodifiable and never empty. A profile
     * that cannot be read or lacks a required property throws instead of being skipped.
     */
    public List<ServerProfile> loadProfiles() {
        var profiles = new ArrayList<ServerProfile>();
        if (Files.isDirectory(serverDirectory)) {
            try {
                listProfileFiles()
                        .stream()
                        .map(this::loadProfile)
                        .forEach(profiles::add);
            } catch (IOException exception) {
                throw new IllegalStateException(
                        "Failed to read server directory " + serverDirectory,
                        exception);
            }
        }

        // Bundled profiles are only a fallback; one profile on disk hides all of them.
        if (profiles.isEmpty()) {
            profiles.addAll(loadBundledProfiles());
        }

        if (profiles.isEmpty()) {
            // Used only when neither disk nor classpath yields a profile. The relative paths
            // resolve against the current working directory.
            profiles.add(
                    new ServerProfile(
                            "delanor",
                            "Delanor",
                            ServerProtocol.RSPS_317,
                            "delanorEmbedded",
                            "203.0.113.10",
                            43594,
                            317,
                            Optional.of(29),
                            Optional.of(
                                    Path.of("servers/delanor/client/Delanor-live.jar")
                                            .toAbsolutePath()
                                            .normalize()),
                            Optional.of(Path.of("servers/delanor/client").toAbsolutePath().normalize()),
                            List.of("own-server", "317", "runelite"),
                            Map.of(
                                    "bridge.port", "17617",
                                    "swiftfup.port", "43595",
                                    "client.developerMode", "false",
                                    "client.serverBeta", "false")));
        }

        return List.copyOf(profiles);
    }

    private List<Path> listProfileFiles() throws IOException {
        var paths = new ArrayList<Path>();
        // Two layouts are accepted: any top-level entry whose name ends in .properties, or a
        // subdirectory holding config/server.properties.
        try (Stream<Path> stream = Files.list(serverDirectory)) {
            stream.forEach(
                    path -> {
                        if (path.getFileName().toString().endsWith(".properties")) {
                            paths.add(path);
                            return;
                        }

                        var nestedProfile = path.resolve(Path.of("config", "server.properties"));
                        if (Files.isRegularFile(nestedProfile)) {
                            paths.add(nestedProfile);
                        }
                    });
        }
        // Files.list has no defined order, so a case-insensitive sort on the full path makes the
        // load order stable.
        paths.sort(Comparator.comparing(path -> path.toString().toLowerCase(Locale.ROOT)));
        return paths;
    }

    private ServerProfile loadProfile(Path path) {
        var properties = new Properties();
        try (var input = Files.newInputStream(path)) {
            properties.load(input);
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to load server profile " + path, exception);
        }

        return buildProfile(properties);
    }

    private static List<ServerProfile> loadBundledProfiles() {
        var profiles = new ArrayList<ServerProfile>();
        var classLoader = ServerProfileLoader.class.getClassLoader();
        for (String path : BUNDLED_PROFILE_PATHS) {
            try (var input = classLoader.getResourceAsStream(path)) {
                // A missing resource is skipped; a resource that exists but fails to read throws.
                if (input == null) {
                    continue;
                }

                var properties = new Properties();
                properties.load(input);
                profiles.add(buildProfile(properties));
            } catch (IOException exception) {
                throw new IllegalStateException(
                        "Failed to load bundled server profile " + path,
                        exception);
            }
        }

        // Ordered by lower-cased id so bundled profiles come back in the same order every time.
        profiles.sort(Comparator.comparing(profile -> profile.id().toLowerCase(Locale.ROOT)));
        return List.copyOf(profiles);
    }

    private static ServerProfile buildProfile(Properties properties) {
        return new ServerProfile(
                requireProperty(properties, "id"),
                requireProperty(properties, "displayName"),
                ServerProtocol.valueOf(requireProperty(properties, "protocol")),
                requireProperty(properties, "adapter"),
                properties.getProperty("host", "127.0.0.1").trim(),
                readIntProperty(properties, "port", 43594),
                readIntProperty(properties, "revision", 317),
                readOptionalInt(properties, "client.version"),
                readPathProperty(properties, "client.jar"),
                readPathProperty(properties, "client.workingDir"),
                splitTags(properties.getProperty("tags", "")),
                readSettings(properties));
    }

    private static String requireProperty(Properties properties, String key) {
        var value = properties.getProperty(key);
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("Missing required server property: " + key);
        }
        return value.trim();
    }

    private static int readIntProperty(Properties properties, String key, int fallback) {
        var value = properties.getProperty(key);
        if (value == null || value.isBlank()) {
            return fallback;
        }
        // A non-numeric value throws NumberFormatException, which is not caught and ends the whole
        // load.
        return Integer.parseInt(value.trim());
    }

    private static Optional<Integer> readOptionalInt(Properties properties, String key) {
        var value = properties.getProperty(key);
        if (value == null || value.isBlank()) {
            return Optional.empty();
        }
        return Optional.of(Integer.parseInt(value.trim()));
    }

    private static Optional<Path> readPathProperty(Properties properties, String key) {
        var value = properties.getProperty(key);
        if (value == null || value.isBlank()) {
            return Optional.empty();
        }
        // Placeholders are expanded, and relative paths resolve against the current working
        // directory.
        return Optional.of(AppDirectories.resolvePath(value));
    }

    /**
     * Empty entries are dropped, e.g. " own-server, 317,,runelite " becomes [own-server, 317,
     * runelite].
     */
    private static List<String> splitTags(String value) {
        if (value.isBlank()) {
            return List.of();
        }
        var tags = new ArrayList<String>();
        for (String tag : value.split(",")) {
            var trimmed = tag.trim();
            if (!trimmed.isEmpty()) {
                tags.add(trimmed);
            }
        }
        return tags;
    }

    /**
     * Every property is copied, including the ones already mapped to fields above. The TreeMap
     * keeps keys sorted.
     */
    private static Map<String, String> readSettings(Properties properties) {
        var settings = new TreeMap<String, String>();
        for (String key : properties.stringPropertyNames()) {
            settings.put(key, AppDirectories.expandPlaceholders(properties.getProperty(key).trim()));
        }
        return settings;
    }
}
