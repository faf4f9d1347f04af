// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilterResult;

/**
 * Accepts changesets until the target changeset is reached; the target and everything after it
 * are rejected. With a null target everything is accepted.
 */
public class StopAtFilter implements ChangeSetFilter {

    private final RanChangeSet target;
    private boolean reached;

    public StopAtFilter(RanChangeSet target) {
        this.target = target;
    }

    @Override
    public ChangeSetFilterResult accepts(ChangeSet changeSet) {
        if (target != null && !reached && target.isSameAs(changeSet)) {
            reached = true;
        }
        if (reached) {
            return new ChangeSetFilterResult(false, "Reached the rollback target", getClass());
        }
        return new ChangeSetFilterResult(true, "Before the rollback target", getClass());
    }
}
