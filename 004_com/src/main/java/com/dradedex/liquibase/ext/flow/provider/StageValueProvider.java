/*
 * Keeps the values a stage publishes in one map served as configuration, at a precedence the
 * caller fixes for each instance.
 */
package com.dradedex.liquibase.ext.flow.provider;

import java.util.HashMap;
import java.util.Map;

import liquibase.configuration.AbstractMapConfigurationValueProvider;

/**
 * Values a running stage makes readable as ${...}: the exit code of its last action as ${exitCode}.
 */
public class StageValueProvider extends AbstractMapConfigurationValueProvider {

    public static final String EXIT_CODE = "exitCode";

    private final int precedence;
    private final Map<String, Object> values = new HashMap<>();

    public StageValueProvider(int precedence) {
        this.precedence = precedence;
    }

    public void addExitCode(int exitCode) {
        // Each call replaces the previous code, so only the latest exit code is readable, boxed as
        // an Integer.
        values.put(EXIT_CODE, exitCode);
    }

    @Override
    public int getPrecedence() {
        return precedence;
    }

    @Override
    protected Map<?, ?> getMap() {
        return values;
    }

    @Override
    protected String getSourceDescription() {
        return "Flow stage values";
    }
}
