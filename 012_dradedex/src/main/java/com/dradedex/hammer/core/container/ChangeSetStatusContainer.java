/*
 * Bundles a Liquibase ChangeSetStatus with per-change rollback flags and the changelog parameters
 * used for it.
 */
package com.dradedex.hammer.core.container;

import java.util.List;

import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSetStatus;

public class ChangeSetStatusContainer {

    private ChangeSetStatus changeSetStatus;
    /**
     * Stored exactly as given, with no copy and no null check.
     */
    private List<Boolean> changesCanRollback;
    private ChangeLogParameters changeLogParameters;

    public ChangeSetStatusContainer(ChangeSetStatus changeSetStatus, List<Boolean> changesCanRollback,
            ChangeLogParameters changeLogParameters) {
        this.changeSetStatus = changeSetStatus;
        this.changesCanRollback = changesCanRollback;
        // A null argument is replaced by an empty ChangeLogParameters, so getChangeLogParameters
        // never returns null.
        this.changeLogParameters = changeLogParameters != null ? changeLogParameters : new ChangeLogParameters();
    }

    public ChangeSetStatus getChangeSetStatus() {
        return changeSetStatus;
    }

    public List<Boolean> getChangesCanRollback() {
        return changesCanRollback;
    }

    public ChangeLogParameters getChangeLogParameters() {
        return changeLogParameters;
    }
}
