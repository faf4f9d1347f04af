// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Database kinds as EMF enumerator constants with values 0 to 6. UNKNOWN is value 0, yet every
 * lookup here returns null, not UNKNOWN, when no constant matches.
 */
public enum DBType implements Enumerator {
    UNKNOWN(0, "UNKNOWN", "unknown"),
    ORACLE(1, "ORACLE", "oracle"),
    MSSQL(2, "MSSQL", "mssql"),
    DB2(3, "DB2", "db2"),
    POSTGRES(4, "POSTGRES", "postgres"),
    MY_SQL(5, "MY_SQL", "mySql"),
    H2(6, "H2", "h2");

    private final int value;
    private final String name;
    private final String literal;

    DBType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static DBType get(String literalOrName) {
        for (DBType v : values()) {
            // Compares the literal or the name exactly. get("mySql") and get("MY_SQL") both give
            // MY_SQL, but get("mysql") and get("MYSQL") give null.
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Name only: getByName("postgres") is null, while getByName("POSTGRES") is POSTGRES.
     */
    public static DBType getByName(String name) {
        for (DBType v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Compares the value field, so get(6) is H2 and get(7) is null.
     */
    public static DBType get(int value) {
        for (DBType v : values()) {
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
     * Returns the literal, so MY_SQL prints as "mySql".
     */
    @Override
    public String toString() {
        return literal;
    }
}
