// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator with five constants, each carrying an integer value from 0 to 4, its constant
 * name and a camel-case literal.
 */
public enum DbObjectType implements Enumerator {
    CONSTRAINT_TYPE(0, "CONSTRAINT_TYPE", "constraintType"),
    MATERIALIZED_VIEW_TYPE(1, "MATERIALIZED_VIEW_TYPE", "materializedViewType"),
    TABLE_TYPE(2, "TABLE_TYPE", "tableType"),
    UNKNOWN(3, "UNKNOWN", "unknown"),
    VIEW_TYPE(4, "VIEW_TYPE", "viewType");

    private final int value;
    private final String name;
    private final String literal;

    DbObjectType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static DbObjectType get(String literalOrName) {
        // Linear, case-sensitive scan: get("tableType") and get("TABLE_TYPE") both give
        // TABLE_TYPE, while "TableType" or null gives null.
        for (DbObjectType v : values()) {
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Matches only the upper-case name, so getByName("viewType") returns null.
     */
    public static DbObjectType getByName(String name) {
        for (DbObjectType v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Looks up by the integer, for example 2 gives TABLE_TYPE and 5 gives null.
     */
    public static DbObjectType get(int value) {
        for (DbObjectType v : values()) {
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
     * Returns the literal, so string concatenation prints "viewType" rather than the constant
     * name.
     */
    @Override
    public String toString() {
        return literal;
    }
}
