/*
 * Groups a change set with its Liquibase changes and an optional DradedexChangeSetStatus, wrapping
 * each change in a ChangeContainer with its rollback flag. The checksum, file path and changelog
 * parameters fall back to defaults when the status is null. The reason strings are built from the
 * status's filter results.
 */
package com.dradedex.hammer.core.container;

import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import liquibase.change.Change;
import liquibase.change.CheckSum;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.filter.ChangeSetFilterResult;

import org.apache.commons.lang.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ChangeSetContainer {

    private ChangeSetType changeSet;
    private DradedexChangeSetStatus changeSetStatus;

    private List<ChangeContainer> lbChangeContainers = Lists.newArrayList();

    /**
     * The flags are read by position, so changes A, B with flags true, false make only A
     * rollbackable; a shorter flag list throws IndexOutOfBoundsException.
     */
    public ChangeSetContainer(ChangeSetType changeSet, List<Change> lbChanges,
            DradedexChangeSetStatus changeSetStatus, List<Boolean> changesCanRollback) {
        this.changeSet = changeSet;
        this.changeSetStatus = changeSetStatus;
        List<ChangeContainer> containers = Lists.newArrayList();
        int i = 0;
        for (Change change : lbChanges) {
            ChangeContainer changeContainer = new ChangeContainer(changeSet, change, changesCanRollback.get(i++));
            containers.add(changeContainer);
        }
        lbChangeContainers.addAll(containers);
    }

    public ChangeSetType getChangeSet() {
        return changeSet;
    }

    public CheckSum getCheckSum() {
        // With no status, this returns the checksum parsed from an empty string.
        return (changeSetStatus != null) ? changeSetStatus.getCheckSum() : CheckSum.parse("");
    }

    public String getFilePath() {
        return (changeSetStatus != null) ? changeSetStatus.getFilePath() : "";
    }

    public String acceptedReasons() {
        // Requires a non-null status. The results are copied before filtering, and the messages
        // are joined with commas: accepted "a" and "b" give "a,b", and none gives an empty string.
        Collection<ChangeSetFilterResult> filterResults = new ArrayList<>(changeSetStatus.getFilterResults());
        List<String> messages = Lists.newArrayList();
        for (ChangeSetFilterResult filterResult : filterResults) {
            if (filterResult.isAccepted()) {
                messages.add(filterResult.getMessage());
            }
        }
        return StringUtils.join(messages, ",");
    }

    /**
     * Mirrors acceptedReasons but keeps only the results that were not accepted.
     */
    public String deniedReasons() {
        Collection<ChangeSetFilterResult> filterResults = new ArrayList<>(changeSetStatus.getFilterResults());
        List<String> messages = Lists.newArrayList();
        for (ChangeSetFilterResult filterResult : filterResults) {
            if (!filterResult.isAccepted()) {
                messages.add(filterResult.getMessage());
            }
        }
        return StringUtils.join(messages, ",");
    }

    public DradedexChangeSetStatus getChangeSetStatus() {
        return changeSetStatus;
    }

    /**
     * Returns the internal list itself, so a caller's edits change this container.
     */
    public List<ChangeContainer> getLbChanges() {
        return lbChangeContainers;
    }

    public ChangeLogParameters getChangeLogParameters() {
        return (changeSetStatus != null) ? changeSetStatus.getChangeLogParameters() : new ChangeLogParameters();
    }
}
