/*
 * Configuration record for one server connection, with lookup helpers over its string property
 * map. The typed getters read through property, so a blank or missing value falls back to the
 * default before any parsing.
 */
package com.raldanor.core;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public record ServerProfile(
        String id,
        String displayName,
        ServerProtocol protocol,
        String adapter,
        String host,
        int port,
        int revision,
        Optional<Integer> clientVersion,
        Optional<Path> clientJar,
        Optional<Path> workingDirectory,
        List<String> tags,
        Map<String, String> properties
) {
    public ServerProfile {
        // List.copyOf and Map.copyOf make the profile immutable and throw on null collections or
        // null elements.
        tags = List.copyOf(tags);
        properties = Map.copyOf(properties);
    }

    public String endpoint() {
        return host + ":" + port;
    }

    public String property(String key, String defaultValue) {
        String value = properties.get(key);
        if (value == null || value.isBlank()) {
            return defaultValue;
        }
        return value.trim();
    }

    public int intProperty(String key, int defaultValue) {
        String value = property(key, "");
        if (value.isBlank()) {
            return defaultValue;
        }
        // A non-numeric value such as "abc" throws NumberFormatException instead of falling back
        // to the default.
        return Integer.parseInt(value);
    }

    public boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = property(key, "");
        if (value.isBlank()) {
            return defaultValue;
        }
        // Any trimmed value other than a case-insensitive "true" yields false, not the default.
        return Boolean.parseBoolean(value);
    }
}
