/*
 * Holds the result of loading a flow file: the named stages, an optional endStage, the merged
 * variable map and the flow-level user metadata. The getters return the live collections, so a
 * caller's changes show up in the flow.
 */
package com.dradedex.liquibase.ext.flow.file;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A loaded flow file: its stages in file order, the endStage and flow-wide values.
 */
public class FlowFile {

    /**
     * A LinkedHashMap keeps the stages in the order FlowFileLoad adds them, which follows the
     * file.
     */
    private LinkedHashMap<String, Stage> stages = new LinkedHashMap<>();
    private Stage endStage;
    private Map<String, Object> globalVariables = new LinkedHashMap<>();
    /**
     * Stays null when the file has no userMetadata section.
     */
    private Map<String, Object> userMetadata;

    public LinkedHashMap<String, Stage> getStages() {
        return stages;
    }

    public void setStages(LinkedHashMap<String, Stage> stages) {
        this.stages = stages;
    }

    public Stage getEndStage() {
        return endStage;
    }

    public void setEndStage(Stage endStage) {
        this.endStage = endStage;
    }

    public Map<String, Object> getGlobalVariables() {
        return globalVariables;
    }

    public void setGlobalVariables(Map<String, Object> globalVariables) {
        this.globalVariables = globalVariables;
    }

    public Map<String, Object> getUserMetadata() {
        return userMetadata;
    }

    public void setUserMetadata(Map<String, Object> userMetadata) {
        this.userMetadata = userMetadata;
    }
}
