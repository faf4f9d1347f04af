/*
 * Immutable holder that pairs one Liquibase Change with the change set it belongs to and with
 * whether that change can be rolled back.
 */
package com.dradedex.hammer.core.container;

import liquibase.change.Change;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ChangeContainer {

    private ChangeSetType changeSet;
    private Change change;
    /**
     * The caller supplies this flag; nothing in this class computes it.
     */
    private boolean rollbackable;

    public ChangeContainer(ChangeSetType changeSet, Change change, boolean rollbackable) {
        this.changeSet = changeSet;
        this.change = change;
        this.rollbackable = rollbackable;
    }

    public ChangeSetType getChangeSet() {
        return changeSet;
    }

    public Change getChange() {
        return change;
    }

    public boolean isRollbackable() {
        return rollbackable;
    }
}
