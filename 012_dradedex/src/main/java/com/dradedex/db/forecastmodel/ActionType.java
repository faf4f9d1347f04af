// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator whose constants each carry a numeric value, an upper-case name and a camel-case
 * literal. For all four constants the value equals the declaration position, but lookups compare
 * the value field rather than ordinal().
 */
public enum ActionType implements Enumerator {
    DEPLOY(0, "DEPLOY", "deploy"),
    LAST_STATUS(1, "LAST_STATUS", "lastStatus"),
    ROLLBACK(2, "ROLLBACK", "rollback"),
    UPDATE_OR_AUTO_ROLLBACK(3, "UPDATE_OR_AUTO_ROLLBACK", "updateOrAutoRollback");

    private final int value;
    private final String name;
    private final String literal;

    ActionType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static ActionType get(String literalOrName) {
        for (ActionType v : values()) {
            // Case-sensitive: get("rollback") and get("ROLLBACK") both return ROLLBACK, but
            // get("Rollback") returns null. get(null) also returns null, because equals never
            // matches null.
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Matches the upper-case name only, so getByName("lastStatus") is null while get("lastStatus")
     * returns LAST_STATUS.
     */
    public static ActionType getByName(String name) {
        for (ActionType v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Linear scan over the four constants. get(3) is UPDATE_OR_AUTO_ROLLBACK, and any value
     * outside 0 to 3 gives null.
     */
    public static ActionType get(int value) {
        for (ActionType v : values()) {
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

    /**
     * Returns the literal, so string concatenation prints "deploy", while name() and getName()
     * give "DEPLOY".
     */
    @Override
    public String toString() {
        return literal;
    }
}
