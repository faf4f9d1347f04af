// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator for the row-count setting, each constant carrying an int value, an upper-case
 * name and a lower-case literal; the static lookups find a constant by any of these and return
 * null on a miss.
 */
public enum EnableRowCount implements Enumerator {
    DISABLED(0, "DISABLED", "disabled"),
    APPROXIMATE(1, "APPROXIMATE", "approximate"),
    EXACT(2, "EXACT", "exact");

    private final int value;
    private final String name;
    private final String literal;

    EnableRowCount(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static EnableRowCount get(String literalOrName) {
        // Case-sensitive: get("exact") and get("EXACT") give EXACT, but get("Exact") and get(null)
        // give null.
        for (EnableRowCount v : values()) {
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Matches the upper-case name only, so getByName("approximate") returns null.
     */
    public static EnableRowCount getByName(String name) {
        for (EnableRowCount v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * The values run 0 to 2 in declaration order, so get(0) is DISABLED and get(3) is null.
     */
    public static EnableRowCount get(int value) {
        for (EnableRowCount v : values()) {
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
        // Returns the literal, so printing APPROXIMATE gives "approximate".
        return literal;
    }
}
