/*
 * Build states printed as lower-case names; fromString parses any casing, throwing
 * IllegalArgumentException on unknown names and NullPointerException on null.
 */
package com.torrotro.impact.api;

public enum BuildStatus {
    SUCCEEDED,
    FAILED,
    RUNNING,
    UNKNOWN,
    SKIPPED,
    PLANNED;

    @Override
    public String toString() {
        return name().toLowerCase();
    }

    public static BuildStatus fromString(String value) {
        return BuildStatus.valueOf(value != null ? value.toUpperCase() : null);
    }
}
