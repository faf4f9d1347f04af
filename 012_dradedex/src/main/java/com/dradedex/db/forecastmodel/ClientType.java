// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Two EMF enumerator constants, each with a value, an upper-case name and a lower-case literal.
 * Every lookup returns null, rather than throwing, when nothing matches.
 */
public enum ClientType implements Enumerator {
    CLI(0, "CLI", "cli"),
    UI(1, "UI", "ui");

    private final int value;
    private final String name;
    private final String literal;

    ClientType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static ClientType get(String literalOrName) {
        for (ClientType v : values()) {
            // Exact, case-sensitive comparison: get("cli") and get("CLI") both return CLI, while
            // get("Cli") returns null.
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Accepts the name only, so getByName("ui") is null while getByName("UI") is UI.
     */
    public static ClientType getByName(String name) {
        for (ClientType v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * get(1) is UI, and any value other than 0 or 1 gives null.
     */
    public static ClientType get(int value) {
        for (ClientType v : values()) {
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
     * Returns the literal, for example "ui" rather than "UI".
     */
    @Override
    public String toString() {
        return literal;
    }
}
