// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Severity of a Message or a RuleResponse. Each constant carries an int value, an upper-case name
 * and a camel-case literal, and the type implements EMF Enumerator so the model can store and
 * convert it.
 */
public enum Level implements Enumerator {
    /**
     * The int values happen to equal the ordinals 0 to 6, but get(int) compares the stored value,
     * so reordering the constants without changing their numbers keeps lookups the same.
     */
    INFO(0, "INFO", "info"),
    WARNING(1, "WARNING", "warning"),
    ERROR(2, "ERROR", "error"),
    NOT_FORECAST(3, "NOT_FORECAST", "notForecast"),
    FINER(4, "FINER", "finer"),
    ALL(5, "ALL", "all"),
    OFF(6, "OFF", "off");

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
        // Matches case-sensitively on either form. "notForecast" and "NOT_FORECAST" both give
        // NOT_FORECAST, while "not_forecast" gives null, and a null argument gives null because
        // equals(null) is false.
        for (Level v : values()) {
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Only the upper-case name matches, so getByName("WARNING") gives WARNING and
     * getByName("warning") gives null.
     */
    public static Level getByName(String name) {
        for (Level v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * A linear scan over the seven constants. Numbers outside 0 to 6 return null rather than
     * throwing, so callers must check the result.
     */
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
