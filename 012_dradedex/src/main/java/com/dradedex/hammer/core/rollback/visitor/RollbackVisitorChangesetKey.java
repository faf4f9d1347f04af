// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rollback.visitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.LiquibaseChangesetKey;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

/**
 * Rolls back only the changeset with the given id and author; in preview mode it only records it.
 */
public class RollbackVisitorChangesetKey extends RollbackVisitor {

    /**
     * Held for the visitor's lifetime and passed in by the caller alongside the database and key.
     */
    private final Project project;
    private final DatabaseDef dbDef;
    private final LiquibaseChangesetKey key;
    private final boolean preview;
    /**
     * Changesets matched by visit, in visit order; filled in both preview and real runs.
     */
    private final List<ChangeSet> changeSetsToRollback = new ArrayList<>();

    /**
     * The database and listener go to RollbackVisitor, which does the real rollback when preview
     * is false.
     */
    public RollbackVisitorChangesetKey(Project project, DatabaseDef dbDef, Database database, LiquibaseChangesetKey key,
                                       boolean preview, ChangeExecListener listener) {
        super(database, listener);
        this.project = project;
        this.dbDef = dbDef;
        this.key = key;
        this.preview = preview;
    }

    @Override
    public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database,
                      Set<ChangeSetFilterResult> filterResults) throws LiquibaseException {
        // Builds a key from each visited changeset's id and author and skips it unless
        // key.equivalent accepts it, so only the targeted changeset is recorded or rolled back.
        if (!key.equivalent(new LiquibaseChangesetKey(changeSet.getId(), changeSet.getAuthor()))) {
            return;
        }
        // Recorded before any rollback, so a preview lists exactly what a real run would undo.
        changeSetsToRollback.add(changeSet);
        // In preview mode the superclass is never called, so nothing is executed against the
        // database.
        if (!preview) {
            super.visit(changeSet, databaseChangeLog, database, filterResults);
        }
    }

    /**
     * Returns the live list, not a copy; it is empty until visiting has run.
     */
    public List<ChangeSet> getChangeSetsToRollback() {
        return changeSetsToRollback;
    }
}
