/*
 * Holds a change set, one of its Liquibase changes and a rollback flag, and exposes the change
 * only through its metadata.
 */
package com.dradedex.hammer.core.container;

import liquibase.change.Change;
import liquibase.change.ChangeFactory;
import liquibase.change.ChangeMetaData;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ChangeMetaDataContainer {

    private ChangeSetType changeSet;
    private Change change;
    private boolean rollbackable;

    public ChangeMetaDataContainer(ChangeSetType changeSet, Change change, boolean rollbackable) {
        this.changeSet = changeSet;
        this.change = change;
        this.rollbackable = rollbackable;
    }

    public ChangeSetType getChangeSet() {
        return changeSet;
    }

    /**
     * The metadata is looked up from the ChangeFactory singleton on every call rather than cached,
     * so repeated calls repeat the lookup.
     */
    public ChangeMetaData getChangeMetaData() {
        return ChangeFactory.getInstance().getChangeMetaData(change);
    }

    public boolean isRollbackable() {
        return rollbackable;
    }
}
