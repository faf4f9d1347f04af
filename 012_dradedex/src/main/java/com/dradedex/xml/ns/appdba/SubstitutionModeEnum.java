// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Each constant carries an int value, an upper-case name and a camel-case literal. toString
 * returns the literal, so ON_MATCH prints as "onMatch".
 */
public enum SubstitutionModeEnum implements Enumerator {
    ALWAYS(0, "ALWAYS", "always"),
    NEVER(1, "NEVER", "never"),
    ON_MATCH(2, "ON_MATCH", "onMatch");

    private final int value;
    private final String name;
    private final String literal;

    SubstitutionModeEnum(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static SubstitutionModeEnum get(String literalOrName) {
        // Matching is case-sensitive, and for each constant the literal is tried before the name.
        // Both "onMatch" and "ON_MATCH" give ON_MATCH, while "on_match" or null give null.
        for (SubstitutionModeEnum v : values()) {
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Matches only the name, so "ALWAYS" gives ALWAYS but the literal "always" gives null.
     */
    public static SubstitutionModeEnum getByName(String name) {
        for (SubstitutionModeEnum v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Values run from 0 to 2; any other number, such as 3, gives null.
     */
    public static SubstitutionModeEnum get(int value) {
        for (SubstitutionModeEnum v : values()) {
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
