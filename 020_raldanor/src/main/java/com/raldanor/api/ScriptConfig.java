package com.raldanor.api;

import java.util.Map;

/**
 * The settings a script runs with. Lookups fall back to the given default when a key is missing
 * or blank.
 */
public final class ScriptConfig {
    private final Map<String, String> values;

    public ScriptConfig(Map<String, String> values) {
        this.values = Map.copyOf(values == null ? Map.of() : values);
    }

    public String get(String key, String fallback) {
        String value = values.get(key);
        return value == null || value.isBlank() ? fallback : value.trim();
    }

    /**
     * A non-numeric value throws NumberFormatException.
     */
    public int getInt(String key, int fallback) {
        String value = get(key, null);
        return value == null ? fallback : Integer.parseInt(value);
    }

    public boolean getBoolean(String key, boolean fallback) {
        String value = get(key, null);
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    public Map<String, String> values() {
        return values;
    }
}
