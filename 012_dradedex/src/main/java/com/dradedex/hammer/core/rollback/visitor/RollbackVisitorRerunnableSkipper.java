// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rollback.visitor;

import java.util.Set;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

/**
 * Rolls back like Liquibase, but skips changesets the changelog model marks rerunnable.
 */
public class RollbackVisitorRerunnableSkipper extends RollbackVisitor {

    /**
     * May be null, in which case no changeset is skipped and every visit rolls back as the
     * superclass does.
     */
    private final DatabaseChangeLogType databaseChangeLogType;

    public RollbackVisitorRerunnableSkipper(Database database, ChangeExecListener listener,
                                            DatabaseChangeLogType databaseChangeLogType) {
        super(database, listener);
        this.databaseChangeLogType = databaseChangeLogType;
    }

    @Override
    public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database,
                      Set<ChangeSetFilterResult> filterResults) throws LiquibaseException {
        // Without a model there is nothing to match, so control falls through to the normal
        // rollback.
        if (databaseChangeLogType != null) {
            for (ChangeSetType type : databaseChangeLogType.getChangeSet()) {
                // Matches on exact, case-sensitive id and author equality; an entry with the same
                // id and author that is not rerunnable does not stop the search, and the first
                // rerunnable match returns without rolling back.
                if (changeSet.getId().equals(type.getId()) && changeSet.getAuthor().equals(type.getAuthor())
                        && type.isRerunnable()) {
                    return;
                }
            }
        }
        // Reached only when no rerunnable entry matched.
        super.visit(changeSet, databaseChangeLog, database, filterResults);
    }
}
