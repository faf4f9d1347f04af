// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Lists five operation kinds with int values 0 to 4, upper-case names and lower camel-case
 * literals. A constant is found by text or int by scanning values() in order.
 */
public enum OperationType implements Enumerator {
    ALTER(0, "ALTER", "alter"),
    CREATE(1, "CREATE", "create"),
    CREATE_OR_REPLACE(2, "CREATE_OR_REPLACE", "createOrReplace"),
    DROP(3, "DROP", "drop"),
    UNKNOWN(4, "UNKNOWN", "unknown");

    private final int value;
    private final String name;
    private final String literal;

    OperationType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static OperationType get(String literalOrName) {
        for (OperationType v : values()) {
            // Each constant is tried on literal and then name, case-sensitively: "createOrReplace"
            // and "CREATE_OR_REPLACE" both give CREATE_OR_REPLACE, while "Create" or null gives
            // null.
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    public static OperationType getByName(String name) {
        for (OperationType v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Value 4 gives UNKNOWN; a value outside 0 to 4 returns null, not UNKNOWN.
     */
    public static OperationType get(int value) {
        for (OperationType v : values()) {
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
     * Printing yields the lower camel-case literal, e.g. "createOrReplace", not the constant name.
     */
    @Override
    public String toString() {
        return literal;
    }
}
