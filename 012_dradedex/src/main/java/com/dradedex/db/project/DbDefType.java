// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator with one constant for the type of a database definition; its lookups return null
 * rather than throwing when nothing matches.
 */
public enum DbDefType implements Enumerator {
    /**
     * The three fields are value 0, name "STANDARD" and literal "standard".
     */
    STANDARD(0, "STANDARD", "standard");

    private final int value;
    private final String name;
    private final String literal;

    DbDefType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static DbDefType get(String literalOrName) {
        for (DbDefType v : values()) {
            // A null argument matches neither field and gives null; the comparison is
            // case-sensitive, so "Standard" also gives null.
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Matches the upper-case name only, so getByName("standard") returns null.
     */
    public static DbDefType getByName(String name) {
        for (DbDefType v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Only 0 maps to STANDARD; any other number gives null.
     */
    public static DbDefType get(int value) {
        for (DbDefType v : values()) {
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
        // Returns the literal, so printing gives "standard" rather than the constant name.
        return literal;
    }
}
