// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Maps each quoting strategy to an int value, a name and a literal. Constants are looked up by any
 * of the three through linear scans of values(), and each lookup returns null when nothing
 * matches.
 */
public enum ObjectQuotingStrategy implements Enumerator {
    LEGACY(0, "LEGACY", "LEGACY"),
    QUOTEALLOBJECTS(1, "QUOTEALLOBJECTS", "QUOTE_ALL_OBJECTS"),
    QUOTEONLYRESERVEDWORDS(2, "QUOTEONLYRESERVEDWORDS", "QUOTE_ONLY_RESERVED_WORDS");

    private final int value;
    private final String name;
    private final String literal;

    ObjectQuotingStrategy(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static ObjectQuotingStrategy get(String literalOrName) {
        for (ObjectQuotingStrategy v : values()) {
            // Each constant is tested on literal and then name, so both "QUOTE_ALL_OBJECTS" and
            // "QUOTEALLOBJECTS" give QUOTEALLOBJECTS; a null argument matches nothing and gives
            // null.
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    public static ObjectQuotingStrategy getByName(String name) {
        for (ObjectQuotingStrategy v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Values run 0 to 2 in declaration order, so get(3) or get(-1) returns null.
     */
    public static ObjectQuotingStrategy get(int value) {
        for (ObjectQuotingStrategy v : values()) {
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
     * Printing gives the literal, so QUOTEONLYRESERVEDWORDS prints as QUOTE_ONLY_RESERVED_WORDS.
     */
    @Override
    public String toString() {
        return literal;
    }
}
