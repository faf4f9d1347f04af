/*
 * Serves one flow action's globalArgs as configuration values through the shared base class; only
 * its precedence and source label differ from the stage variant.
 */
package com.dradedex.liquibase.ext.flow.provider;

import java.util.Map;

public class ActionGlobalArgsValueProvider extends AbstractFlowGlobalArgsValueProvider {

    public ActionGlobalArgsValueProvider(Map<String, Object> globalArgs) {
        super(globalArgs);
    }

    @Override
    public int getPrecedence() {
        // above the stage's global args
        return 262;
    }

    @Override
    protected String getSourceDescription() {
        return "Flow file action globalArgs";
    }
}
