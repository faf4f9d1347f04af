/*
 * Base type of every flow action. Subclasses give the type name, build themselves from a flow-file
 * map and run. This class keeps the settings all actions share: the optional condition, the
 * continue-on-error flag and the action's own user metadata. FlowFileLoad sets the condition and
 * flag on the object that fromAction returns.
 */
package com.dradedex.liquibase.ext.flow.action;

import com.dradedex.liquibase.ext.flow.condition.Condition;

import java.util.LinkedHashMap;
import java.util.Map;

import liquibase.command.CommandResultsBuilder;
import liquibase.exception.CommandExecutionException;

/**
 * One entry of a stage's "actions" list.
 */
public abstract class Action {

    private Condition condition;
    private boolean continueOnError;
    private Map<String, Object> userMetadata;

    public abstract String getType();

    public abstract String getCommand();

    /**
     * Builds the action of this type from its flow-file map, with ${...} taken from the variables.
     */
    public abstract Action fromAction(Map<String, Object> actionMap, Map<String, Object> variables);

    public abstract void execute(CommandResultsBuilder resultsBuilder) throws CommandExecutionException;

    public abstract void validate(String flowFileArg) throws CommandExecutionException;

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public boolean getContinueOnError() {
        return continueOnError;
    }

    public void setContinueOnError(boolean continueOnError) {
        this.continueOnError = continueOnError;
    }

    public Map<String, Object> getUserMetadata() {
        return userMetadata;
    }

    /**
     * Static, so a subclass can attach metadata to the new instance its fromAction builds; the map
     * is stored as given.
     */
    protected static void addUserMetadata(Map<String, Object> userMetadata, Action action) {
        action.userMetadata = userMetadata;
    }

    /**
     * Flow, then stage, then action metadata; a later level wins for the same key.
     */
    public Map<String, Object> getCombinedUserMetadata(Map<String, Object> flowUserMetadata, Map<String, Object> stageUserMetadata) {
        // Example: flow {team: a, env: x}, stage {env: y} and no action metadata give {team: a,
        // env: y}. A fresh map is built on each call, and all-null input gives an empty map.
        Map<String, Object> combined = new LinkedHashMap<>();
        if (flowUserMetadata != null) {
            combined.putAll(flowUserMetadata);
        }
        if (stageUserMetadata != null) {
            combined.putAll(stageUserMetadata);
        }
        if (userMetadata != null) {
            combined.putAll(userMetadata);
        }
        return combined;
    }
}
