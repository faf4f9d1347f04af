/*
 * An event made of named fields and filled through a builder. Build copies the builder's map in
 * insertion order and wraps it unmodifiable, so later putField calls on the same builder leave
 * events already built unchanged.
 */
package com.pelbedor.scope.events.custom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    private final Map<String, Object> fields;

    private CustomEvent(Map<String, Object> fields) {
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public static class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<>();

        public Builder putField(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public CustomEvent build() {
            return new CustomEvent(fields);
        }
    }
}
