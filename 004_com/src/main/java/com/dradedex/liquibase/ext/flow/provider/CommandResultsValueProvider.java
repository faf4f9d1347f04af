/*
 * Accumulates command results in one map keyed "actionName.resultKey" and serves that map as
 * configuration at precedence 249.
 */
package com.dradedex.liquibase.ext.flow.provider;

import java.util.HashMap;
import java.util.Map;

import liquibase.command.CommandResults;
import liquibase.configuration.AbstractMapConfigurationValueProvider;

/**
 * Makes the results of the flow's finished actions readable as ${COMMAND.resultName}, e.g.
 * ${UPDATE.statusCode}.
 */
public class CommandResultsValueProvider extends AbstractMapConfigurationValueProvider {

    /**
     * Entries are never removed, so a later action with the same name overwrites matching keys.
     */
    private final Map<String, Object> results = new HashMap<>();

    public void addResults(String actionName, CommandResults commandResults) {
        if (commandResults == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : commandResults.getResults().entrySet()) {
            // An action "UPDATE" whose results hold rowCount=3 adds "UPDATE.rowCount" mapped to 3;
            // null results add nothing.
            results.put(actionName + "." + entry.getKey(), entry.getValue());
        }
    }

    @Override
    public int getPrecedence() {
        return 249;
    }

    @Override
    protected Map<?, ?> getMap() {
        return results;
    }

    @Override
    protected String getSourceDescription() {
        return "Results of earlier flow actions";
    }
}
