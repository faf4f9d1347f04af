/*
 * Rolls back the change sets that match a single LiquibaseChangesetKey, reusing the preview flag
 * and stored listener from the label-based runner. createRollbackVisitor builds a
 * RollbackVisitorChangesetKey. removeRunStatus walks the change log in reverse and clears the ran
 * status of each matching change set. executeRollbackScript either lets Liquibase run the script
 * or rolls back the keyed change set directly. getChangeSetsToRollback prefers the key visitor's
 * list and falls back to the change sets gathered in removeRunStatus. The rerunnable flag selects
 * the script path and is also copied onto the RawSQLChange objects that buildRawSQLChange creates.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.visitor.RollbackVisitorChangesetKey;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.RuntimeEnvironment;
import liquibase.change.core.RawSQLChange;
import liquibase.changelog.ChangeLogIterator;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeSetVisitor;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexLiquibaseRollbackByChangesetKey extends DradedexLiquibaseRollbackByLabel {

    private final Logger          logger            = LoggerFactory.getLogger(this.getClass());

    private LiquibaseChangesetKey liquibaseChangesetKey;
    private RollbackVisitorChangesetKey changeSetVisitorByKey;
    /**
     * removeRunStatus adds every matching change set here, in preview as well; the list is
     * returned only when no key visitor was created.
     */
    private List<ChangeSet>       changeSetsToRollback = Lists.newArrayList();
    private boolean rerunnable;
    /**
     * These are passed to each RollbackVisitorChangesetKey this runner creates.
     */
    protected Project              project;
    protected DatabaseDef          dbDef;

    public DradedexLiquibaseRollbackByChangesetKey(Project project, DatabaseDef dbDef, String changeLogPath, ResourceAccessor resourceAccessor, Database database, LiquibaseChangesetKey liquibaseChangesetKey, boolean preview, boolean rerunnable) throws LiquibaseException {
        super(changeLogPath, resourceAccessor, database, preview);
        this.project = project;
        this.dbDef = dbDef;
        this.liquibaseChangesetKey = liquibaseChangesetKey;
        this.rerunnable = rerunnable;
    }


    @Override
    protected RollbackVisitor createRollbackVisitor() {
        // The listener is the one stored by the inherited setChangeExecListener, so it must be set
        // before Liquibase asks for the visitor; isPreview is passed on so the visitor knows it is
        // a preview.
        this.changeSetVisitorByKey = new RollbackVisitorChangesetKey(project, dbDef, database, liquibaseChangesetKey, isPreview, changeExecListener);
        return changeSetVisitorByKey;
    }

    @Override
    protected void removeRunStatus(final ChangeLogIterator logIterator, final Contexts contexts, final LabelExpression labelExpression) throws LiquibaseException {

        logIterator.run(
                new ChangeSetVisitor() {
                    @Override
                    public Direction getDirection() {
                        return Direction.REVERSE;
                    }

                    @Override
                    public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Set<ChangeSetFilterResult> filterResults)
                            throws DatabaseException {

                        // ChangeSetAndRollbackUtils decides the match from the key; change sets
                        // that do not match keep their ran status.
                        if (!ChangeSetAndRollbackUtils.changeSetMatches(changeSet, liquibaseChangesetKey)) {
                            return;
                        }
                        changeSetsToRollback.add(changeSet);

                        // In preview the change set is still recorded, but the database's tracking
                        // of ran change sets is left untouched.
                        if (isPreview) {
                            return;
                        }

                        database.removeRanStatus(changeSet);
                        // Each removal is committed on its own, so removals already made stay in
                        // place if a later change set throws.
                        database.commit();
                    }
                }, new RuntimeEnvironment(database, contexts, labelExpression));
    }

    protected RawSQLChange buildRawSQLChange(String rollbackScriptContents) {
        RawSQLChange rollbackChange = new RawSQLChange(rollbackScriptContents);
        // The script is split into separate statements and its comments are stripped before it
        // runs; the rerunnable flag comes from the constructor.
        rollbackChange.setSplitStatements(true);
        rollbackChange.setStripComments(true);
        rollbackChange.setRerunnable(rerunnable);

        return rollbackChange;
    }

    /**
     * Skips executing the rollback script for preview deployments.
     */
    @Override
    protected void executeRollbackScript(String rollbackScript, Contexts contexts, LabelExpression labelExpression) throws LiquibaseException {

        if (!isPreview) {

            // Rerunnable rollback scripts other than '-rollback.sql' files are executed by Liquibase
            if (rerunnable && !rollbackScript.toLowerCase().endsWith("-rollback.sql")){
                super.executeRollbackScript(rollbackScript, contexts, labelExpression);
            } else {
                // Otherwise roll back the changeset matching the key directly
                String id = liquibaseChangesetKey.getChangesetId();
                // The key's id and author, together with the change log's own file path, identify
                // the single change set to roll back.
                String author = liquibaseChangesetKey.getAuthor();
                DatabaseChangeLog changelog = getDatabaseChangeLog();
                // If no change set has this path, author and id, changeSet is null and the call
                // below throws, which the catch block then handles like any other failure.
                ChangeSet changeSet = changelog.getChangeSet(changelog.getFilePath(), author, id);
                try {
                    changeSet.rollback(database);
                } catch (Exception e) {
                    // The changeSets are still marked as rolled back, even if an error occurs.
                    DatabaseException databaseException = new DatabaseException("Error executing rollback script. ChangeSets will still be marked as rolled back: " + e.getMessage(), e);
                    logger.error("Error executing rollback script", databaseException);
                    // The listener is null when setChangeExecListener was never called; runFailed
                    // receives a null change set because the failure is reported for the script as
                    // a whole.
                    if (changeExecListener != null) {
                        changeExecListener.runFailed(null, super.getDatabaseChangeLog(), database, databaseException);
                    }
                }
            }
        }
    }


    @Override
    public List<ChangeSet> getChangeSetsToRollback() {
        // The key visitor exists once createRollbackVisitor has run; otherwise this returns the
        // change sets collected in removeRunStatus, which may be empty.
        if (changeSetVisitorByKey != null) {
            return changeSetVisitorByKey.getChangeSetsToRollback();
        }
        return changeSetsToRollback;
    }

}
