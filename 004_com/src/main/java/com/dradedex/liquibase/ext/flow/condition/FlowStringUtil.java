/*
 * Functions a flow condition can call. Condition finds them by name and by their count of String
 * parameters. A null argument gives false, except in equalsIgnoreCase and isEmpty.
 */
package com.dradedex.liquibase.ext.flow.condition;

/**
 * String functions flow-file conditions may call, e.g. contains("${OUT}", "ok").
 */
public class FlowStringUtil {

    private FlowStringUtil() {
    }

    public static boolean contains(String value, String part) {
        return value != null && part != null && value.contains(part);
    }

    public static boolean startsWith(String value, String prefix) {
        return value != null && prefix != null && value.startsWith(prefix);
    }

    public static boolean endsWith(String value, String suffix) {
        return value != null && suffix != null && value.endsWith(suffix);
    }

    public static boolean equalsIgnoreCase(String value, String other) {
        // Two nulls count as equal, and a null value against a non-null other gives false.
        return value == null ? other == null : value.equalsIgnoreCase(other);
    }

    public static boolean isEmpty(String value) {
        // Null counts as empty; a string of spaces does not.
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
