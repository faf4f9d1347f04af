// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator for the deploy threshold, each constant carrying an int value, an upper-case name
 * and a camel-case literal; the static lookups find a constant by any of these and return null on
 * a miss.
 */
public enum DeployThreshold implements Enumerator {
    STOP_ON_ERROR(0, "STOP_ON_ERROR", "stopOnError"),
    STOP_ON_WARN(1, "STOP_ON_WARN", "stopOnWarn");

    private final int value;
    private final String name;
    private final String literal;

    DeployThreshold(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static DeployThreshold get(String literalOrName) {
        // Exact, case-sensitive match: get("stopOnWarn") and get("STOP_ON_WARN") give
        // STOP_ON_WARN, while get("stoponwarn") or null gives null.
        for (DeployThreshold v : values()) {
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Matches the upper-case name only, so getByName("stopOnError") returns null.
     */
    public static DeployThreshold getByName(String name) {
        for (DeployThreshold v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Only 0 and 1 are mapped; get(1) is STOP_ON_WARN and get(2) is null.
     */
    public static DeployThreshold get(int value) {
        for (DeployThreshold v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLiteral() {
        return literal;
    }

    @Override
    public String toString() {
        // Returns the camel-case literal, so printing gives "stopOnError" rather than
        // "STOP_ON_ERROR".
        return literal;
    }
}
