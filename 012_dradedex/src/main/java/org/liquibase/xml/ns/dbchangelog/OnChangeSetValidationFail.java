// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Lists HALT and MARKRAN with int values 0 and 1. Text or an int is resolved to a constant by
 * scanning values(), with null for no match.
 */
public enum OnChangeSetValidationFail implements Enumerator {
    HALT(0, "HALT", "HALT"),
    MARKRAN(1, "MARKRAN", "MARK_RAN");

    private final int value;
    private final String name;
    private final String literal;

    OnChangeSetValidationFail(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static OnChangeSetValidationFail get(String literalOrName) {
        for (OnChangeSetValidationFail v : values()) {
            // "MARK_RAN" matches MARKRAN by literal and "MARKRAN" matches it by name; "HALT"
            // matches on both; a null argument returns null without an exception.
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Compares names only, so "MARK_RAN" gives null here.
     */
    public static OnChangeSetValidationFail getByName(String name) {
        for (OnChangeSetValidationFail v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    public static OnChangeSetValidationFail get(int value) {
        for (OnChangeSetValidationFail v : values()) {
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
     * Returns the literal, so MARKRAN prints as MARK_RAN and that text resolves back through
     * get(String).
     */
    @Override
    public String toString() {
        return literal;
    }
}
