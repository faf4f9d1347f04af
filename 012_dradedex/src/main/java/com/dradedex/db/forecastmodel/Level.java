// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.Enumerator;

public enum Level implements Enumerator {
    ALL(0, "ALL", "all"),
    ERROR(1, "ERROR", "error"),
    FINER(2, "FINER", "finer"),
    INFO(3, "INFO", "info"),
    NOT_FORECAST(4, "NOT_FORECAST", "notForecast"),
    OFF(5, "OFF", "off"),
    WARNING(6, "WARNING", "warning");

    private final int value;
    private final String name;
    private final String literal;

    Level(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static Level get(String literalOrName) {
        for (Level v : values()) {
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    public static Level getByName(String name) {
        for (Level v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    public static Level get(int value) {
        for (Level v : values()) {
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
