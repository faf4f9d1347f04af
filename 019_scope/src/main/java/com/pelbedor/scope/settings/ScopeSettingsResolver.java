package com.pelbedor.scope.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the settings once, each key from the system property of that name, else the environment
 * variable of that name.
 */
public enum ScopeSettingsResolver {
    INSTANCE;

    private final ScopeSettings settings = resolve();

    public ScopeSettings get() {
        return settings;
    }

    private static ScopeSettings resolve() {
        Map<String, Object> values = new HashMap<>();
        values.put("SCOPE_CODE_PATH", Boolean.valueOf(read("SCOPE_CODE_PATH")));
        values.put("SCOPE_CODE_PATH_BASE_PACKAGES", read("SCOPE_CODE_PATH_BASE_PACKAGES"));
        values.put("SCOPE_SOURCE_ROOT", read("SCOPE_SOURCE_ROOT"));
        values.put("SCOPE_LOG_LEVEL", read("SCOPE_LOG_LEVEL"));
        return new ScopeSettings(values);
    }

    private static String read(String key) {
        String value = System.getProperty(key);
        return value != null ? value : System.getenv(key);
    }
}
