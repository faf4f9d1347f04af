package com.dradedex.liquibase.ext.flow.provider;

import java.util.HashMap;
import java.util.Map;

import liquibase.configuration.AbstractMapConfigurationValueProvider;

/**
 * Serves the globalArgs of a flow file (e.g. "logLevel" or "liquibase.logLevel") as Liquibase
 * settings while they are registered.
 */
public abstract class AbstractFlowGlobalArgsValueProvider extends AbstractMapConfigurationValueProvider {

    private final Map<String, Object> globalArgs = new HashMap<>();

    protected AbstractFlowGlobalArgsValueProvider(Map<String, Object> globalArgs) {
        if (globalArgs != null) {
            this.globalArgs.putAll(globalArgs);
        }
    }

    @Override
    protected Map<?, ?> getMap() {
        return globalArgs;
    }

    @Override
    protected boolean keyMatches(String wantedKey, String storedKey) {
        return super.keyMatches(wantedKey, storedKey)
                || (wantedKey.startsWith("liquibase.") && super.keyMatches(wantedKey.substring("liquibase.".length()), storedKey));
    }

    /**
     * Stops serving the values; called when the action or stage that set them ends.
     */
    public void removeHandler() {
        globalArgs.clear();
    }
}
