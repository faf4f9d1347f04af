/*
 * A stage of a flow file: its ordered actions, an optional condition, its globalArgs and its own
 * user metadata. These are plain mutable fields whose setters store the given reference.
 * getCombinedUserMetadata merges flow-level metadata with the stage's into a new map.
 */
package com.dradedex.liquibase.ext.flow.file;

import com.dradedex.liquibase.ext.flow.action.Action;
import com.dradedex.liquibase.ext.flow.condition.Condition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Stage {

    private List<Action> actions = new ArrayList<>();
    private Condition condition;
    private Map<String, Object> globalArgs = new LinkedHashMap<>();
    /**
     * Starts null, unlike the action list and globalArgs, so readers must allow for it, as the
     * merge below does.
     */
    private Map<String, Object> userMetadata;

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public Map<String, Object> getGlobalArgs() {
        return globalArgs;
    }

    public void setGlobalArgs(Map<String, Object> globalArgs) {
        this.globalArgs = globalArgs;
    }

    public Map<String, Object> getUserMetadata() {
        return userMetadata;
    }

    public void setUserMetadata(Map<String, Object> userMetadata) {
        this.userMetadata = userMetadata;
    }

    /**
     * Flow metadata overlaid with this stage's.
     */
    public Map<String, Object> getCombinedUserMetadata(Map<String, Object> flowUserMetadata) {
        // Stage keys overwrite flow keys but keep the flow's position: flow {team=a, env=dev} and
        // stage {env=prod} give {team=a, env=prod}.
        Map<String, Object> combined = new LinkedHashMap<>();
        if (flowUserMetadata != null) {
            combined.putAll(flowUserMetadata);
        }
        if (userMetadata != null) {
            combined.putAll(userMetadata);
        }
        return combined;
    }
}
