/*
 * RollbackFactory uses this predicate to decide whether the last deployment holds any tagged
 * changeset.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import liquibase.changelog.RanChangeSet;

import org.apache.commons.collections.Predicate;

/**
 * Predicate which will return true if the given changeset is a tag changeset.
 */
public class LastDeployedTagPredicate implements Predicate {

    @Override
    public boolean evaluate(final Object object) {
        // Any other object, null included, never counts as a tag.
        if (!(object instanceof DradedexChangeSetStatus))
            return false;
        DradedexChangeSetStatus status = (DradedexChangeSetStatus) object;
        final RanChangeSet rcs = status.getRanChangeSet();
        if (rcs.getTag() != null) {
            return true;
        }
        return false;
    }

}
