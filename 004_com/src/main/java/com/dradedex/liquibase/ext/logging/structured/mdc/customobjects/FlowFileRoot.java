/*
 * Copies a few facts of a flow run into plain fields for the structured log: the flow file as
 * given, the path the load reports, the stage names in map order, and whether an end stage was
 * set. The Stage objects themselves are not kept.
 */
package com.dradedex.liquibase.ext.logging.structured.mdc.customobjects;

import com.dradedex.liquibase.ext.flow.file.FlowFileLoad;
import com.dradedex.liquibase.ext.flow.file.Stage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import liquibase.logging.mdc.CustomMdcObject;

/**
 * The flow file a completed flow ran, as written to the structured log.
 */
public class FlowFileRoot implements CustomMdcObject {

    private String flowFile;
    private String loadedPath;
    private List<String> stages = new ArrayList<>();
    private boolean hasEndStage;

    public FlowFileRoot() {
    }

    public FlowFileRoot(String flowFile, FlowFileLoad flowFileLoad, LinkedHashMap<String, Stage> stages, Stage endStage) {
        this.flowFile = flowFile;
        // A null load leaves loadedPath null instead of failing.
        this.loadedPath = flowFileLoad == null ? null : flowFileLoad.path;
        if (stages != null) {
            this.stages.addAll(stages.keySet());
        }
        this.hasEndStage = endStage != null;
    }

    public String getFlowFile() {
        return flowFile;
    }

    public String getLoadedPath() {
        return loadedPath;
    }

    public List<String> getStages() {
        return stages;
    }

    public boolean isHasEndStage() {
        return hasEndStage;
    }
}
