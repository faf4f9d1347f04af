/*
 * Loads and saves one script's key/value configuration as a UTF-8 properties file in a directory,
 * with a file name derived from the script's manifest id. load lays the file's entries over the
 * definition's defaults and returns the defaults alone when no file exists. save writes the given
 * map as a whole, replacing any earlier file.
 */
package com.raldanor.core.scripts;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stores one script's configuration in an independent properties file.
 * Stored values override the script's defaults; stored keys without a
 * default are kept as well.
 */
public final class ScriptConfigStore {
    public final Path directory;

    public ScriptConfigStore(Path directory) {
        this.directory = directory;
    }

    public Map<String, String> load(ScriptDefinition definition) throws IOException {
        final Map<String, String> values =
            new LinkedHashMap<>(definition.defaultConfig());
        final Path path = this.pathFor(definition);
        if (!Files.isRegularFile(path)) {
            return values;
        }

        final Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }

        // Changing the values of existing keys while iterating keySet alters no structure, so it
        // raises no ConcurrentModificationException. For example, defaults {a=1, b=2} and a file
        // holding b=5 and c=9 give {a=1, b=5, c=9}.
        for (String key : values.keySet()) {
            final String property = properties.getProperty(key);
            if (property != null) {
                values.put(key, property);
            }
        }
        for (String key : properties.stringPropertyNames()) {
            values.putIfAbsent(key, properties.getProperty(key));
        }

        return values;
    }

    public Path save(
        ScriptDefinition definition,
        Map<String, String> values
    ) throws IOException {
        Files.createDirectories(this.directory);
        final Path path = this.pathFor(definition);
        final Properties properties = new Properties();
        // Properties rejects null keys and values, so a null anywhere in the map throws
        // NullPointerException before the file is opened.
        values.forEach(properties::setProperty);
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            properties.store(
                writer,
                "RaldaNor script config: " + definition.manifest().id()
            );
        }
        return path;
    }

    public Path pathFor(ScriptDefinition definition) {
        return this.directory.resolve(sanitize(definition.manifest().id()) + ".properties");
    }

    /**
     * Each run of characters other than letters, digits, dot, underscore and hyphen becomes one
     * underscore, so "my script/v2" becomes "my_script_v2" and no path separator survives. A null
     * or blank id gives "script", and ids that differ only in replaced characters share one file.
     */
    private static String sanitize(String value) {
        final String safe = (value == null ? "" : value.trim())
            .replaceAll("[^A-Za-z0-9._-]+", "_");
        return safe.isBlank() ? "script" : safe;
    }
}
