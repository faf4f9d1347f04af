/*
 * Serves a stage's globalArgs as configuration at precedence 261, one below the action provider's
 * 262, so an action's value wins for a shared key.
 */
package com.dradedex.liquibase.ext.flow.provider;

import java.util.Map;

public class StageGlobalArgsValueProvider extends AbstractFlowGlobalArgsValueProvider {

    public StageGlobalArgsValueProvider(Map<String, Object> globalArgs) {
        super(globalArgs);
    }

    @Override
    public int getPrecedence() {
        return 261;
    }

    @Override
    protected String getSourceDescription() {
        return "Flow file stage globalArgs";
    }
}
