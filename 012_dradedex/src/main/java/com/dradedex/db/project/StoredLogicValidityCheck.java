// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Enumerator with three constants numbered 0 to 2 in declaration order, DISABLED, GLOBAL and
 * LIMITED, each with a lower-case literal and an upper-case name; the lookups scan values() and
 * return null on no match.
 */
public enum StoredLogicValidityCheck implements Enumerator {
    DISABLED(0, "DISABLED", "disabled"),
    GLOBAL(1, "GLOBAL", "global"),
    LIMITED(2, "LIMITED", "limited");

    private final int value;
    private final String name;
    private final String literal;

    StoredLogicValidityCheck(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static StoredLogicValidityCheck get(String literalOrName) {
        // One pass checks literal then name per constant: "limited" and "LIMITED" both return
        // LIMITED, while "Limited" or null return null.
        for (StoredLogicValidityCheck v : values()) {
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    public static StoredLogicValidityCheck getByName(String name) {
        for (StoredLogicValidityCheck v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Compares the stored value, not the ordinal, though here they coincide: get(2) gives LIMITED,
     * get(3) or get(-1) gives null.
     */
    public static StoredLogicValidityCheck get(int value) {
        for (StoredLogicValidityCheck v : values()) {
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
        // Gives the literal, e.g. "global" for GLOBAL, not the upper-case name.
        return literal;
    }
}
