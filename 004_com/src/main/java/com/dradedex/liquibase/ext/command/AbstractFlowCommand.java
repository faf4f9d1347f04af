package com.dradedex.liquibase.ext.command;

import com.dradedex.liquibase.ext.flow.file.FlowFileLoad;

import java.util.Map;

import liquibase.Scope;
import liquibase.command.AbstractCommandStep;
import liquibase.exception.CommandValidationException;

/**
 * Common ground of the flow commands.
 */
public abstract class AbstractFlowCommand extends AbstractCommandStep {

    /**
     * Loads the flow file, taking the variables of an enclosing flow as defaults.
     */
    @SuppressWarnings("unchecked")
    protected FlowFileLoad loadFlowFile(String flowFilePath, boolean strictParsing) throws CommandValidationException {
        Map<String, Object> inherited = Scope.getCurrentScope().get("flowFileInheritedVariables", Map.class);
        return FlowFileLoad.load(flowFilePath, strictParsing, inherited);
    }
}
