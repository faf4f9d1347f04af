/*
 * Holds the editable config keys in order. The compact constructor turns null into an empty list
 * and keeps an unmodifiable copy, and the Builder collects keys in insertion order until build.
 */
package com.raldanor.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The config keys a script offers for editing, in display order.
 */
public record ScriptConfiguration(List<String> options) {
    public ScriptConfiguration {
        options = List.copyOf(options == null ? List.of() : options);
    }

    public static ScriptConfiguration empty() {
        return new ScriptConfiguration(List.of());
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<String> options = new ArrayList<>();

        public Builder option(String key) {
            // Null, blank and repeated keys are dropped, so option("a").option("a").option(" ")
            // yields [a]; the duplicate check is exact, so "a" and "A" both stay.
            if (key != null && !key.isBlank() && !options.contains(key)) {
                options.add(key);
            }
            return this;
        }

        public ScriptConfiguration build() {
            return new ScriptConfiguration(options);
        }
    }
}
