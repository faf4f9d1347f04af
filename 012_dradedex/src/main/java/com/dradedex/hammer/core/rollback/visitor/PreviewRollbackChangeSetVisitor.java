// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rollback.visitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;

/**
 * Collects the changesets a rollback would undo, without rolling anything back.
 */
public class PreviewRollbackChangeSetVisitor extends RollbackVisitor {

    private final List<ChangeSet> changeSetsToRollback = new ArrayList<>();

    public PreviewRollbackChangeSetVisitor(Database database, AggregatingChangeExecListener listener) {
        super(database, listener);
    }

    @Override
    public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database,
                      Set<ChangeSetFilterResult> filterResults) {
        changeSetsToRollback.add(changeSet);
    }

    public List<ChangeSet> getChangeSetsToRollback() {
        return changeSetsToRollback;
    }
}
