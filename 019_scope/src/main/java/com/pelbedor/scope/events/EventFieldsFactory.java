package com.pelbedor.scope.events;

import com.pelbedor.scope.events.custom.CustomEvent;
import java.util.LinkedHashMap;
import java.util.Map;

public enum EventFieldsFactory {
    INSTANCE;

    /**
     * The fields of a span log entry for the event; null values are left out.
     */
    public Map<String, Object> createFields(CustomEvent event) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : event.getFields().entrySet()) {
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        return fields;
    }
}
