// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Outcome of a rule or a run, as held by RuleResponse.getRuleResult, ChangeSetDetails.getResult
 * and Forecast.getDeployResult. Each constant carries an int value, an upper-case name and a
 * lower-case literal.
 */
public enum Result implements Enumerator {
    PASS(0, "PASS", "pass"),
    WARN(1, "WARN", "warn"),
    FAIL(2, "FAIL", "fail"),
    SKIP(3, "SKIP", "skip");

    private final int value;
    private final String name;
    private final String literal;

    Result(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * The constant whose literal or name is the given text, or null.
     */
    public static Result get(String literalOrName) {
        // Accepts the literal or the name with exact case, so "fail" and "FAIL" both give FAIL.
        // "Fail" and null give null, so a caller parsing stored text must handle a missing match.
        for (Result v : values()) {
            if (v.literal.equals(literalOrName) || v.name.equals(literalOrName)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Matches the name only: "SKIP" gives SKIP, while the literal "skip" gives null.
     */
    public static Result getByName(String name) {
        for (Result v : values()) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Searches the stored values 0 to 3. Any other number, such as 4, gives null.
     */
    public static Result get(int value) {
        for (Result v : values()) {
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
