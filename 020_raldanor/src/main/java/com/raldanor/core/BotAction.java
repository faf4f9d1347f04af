package com.raldanor.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One action requested by a script: a type, a target label and string attributes.
 */
public record BotAction(ActionType type, String target, Map<String, String> attributes) {
    public BotAction {
        Objects.requireNonNull(type, "type");
        target = target == null ? "" : target;
        attributes = Map.copyOf(attributes == null ? Map.of() : attributes);
    }

    public static Builder builder(ActionType type, String target) {
        return new Builder(type, target);
    }

    public static final class Builder {
        private final ActionType type;
        private final String target;
        private final Map<String, String> attributes = new LinkedHashMap<>();

        private Builder(ActionType type, String target) {
            this.type = type;
            this.target = target;
        }

        /**
         * Values are stored as text; a null value removes the key.
         */
        public Builder attribute(String key, Object value) {
            if (value == null) {
                attributes.remove(key);
            } else {
                attributes.put(key, String.valueOf(value));
            }
            return this;
        }

        public BotAction build() {
            return new BotAction(type, target, attributes);
        }
    }
}
