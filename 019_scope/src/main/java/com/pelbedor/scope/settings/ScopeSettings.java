package com.pelbedor.scope.settings;

import java.util.Map;

/**
 * Agent settings by key. SCOPE_CODE_PATH is a Boolean; the other keys are strings or null.
 */
public class ScopeSettings {
    private final Map<String, Object> settings;

    public ScopeSettings(Map<String, Object> settings) {
        this.settings = settings;
    }

    public Object getSetting(String key) {
        return settings.get(key);
    }
}
