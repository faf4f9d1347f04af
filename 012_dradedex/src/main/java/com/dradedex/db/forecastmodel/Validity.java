// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Compilation state of a stored-logic object, used by StoredLogicValidityStateChange for its state
 * before and after a change. Each constant carries an int value, an upper-case name and a
 * camel-case literal.
 */
public enum Validity implements Enumerator {
    UNKNOWN(0, "UNKNOWN", "unknown"),
    VALID(1, "VALID", "valid"),
    INVALID(2, "INVALID", "invalid"),
    /**
     * Here the literal and the name differ in more than case ("compilationFailure" against
     * "COMPILATION_FAILURE"), so text lookups must use get(String) or getByName with the right
     * form.
     */
    COMPILATION_FAILURE(3, "COMPILATION_FAILURE", "compilationFailure");

    private final int value;
    private final String name;
    private final String literal;

    Validity(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static Validity get(String literalOrName) {
        // Tries the literal first and then the name, with exact case. "invalid" and "INVALID" both
        // give INVALID, and anything unmatched, including null, gives null.
        for (Validity v : values()) {
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Only the exact name matches, so getByName("compilationFailure") gives null.
     */
    public static Validity getByName(String name) {
        for (Validity v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Looks up by the stored number. For example, 3 gives COMPILATION_FAILURE and -1 gives null.
     */
    public static Validity get(int value) {
        for (Validity v : values()) {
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
        return literal;
    }
}
