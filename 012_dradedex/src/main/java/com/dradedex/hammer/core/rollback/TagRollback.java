/*
 * Rolls a database back to a named tag through Liquibase, or writes the rollback SQL for that tag
 * to a file. The constructor takes the tag as the raw parameter value. rollback runs preRollback,
 * the Liquibase rollback and postRollback in that order, with postRollback in a finally block.
 * Failures are recorded on the shared rollbackResult instead of being thrown. generateRollbackSQL
 * hands the tag to the Liquibase service and rethrows any failure wrapped in an Exception.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;

import java.io.File;

import liquibase.Liquibase;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

import org.apache.commons.lang3.Validate;

public class TagRollback extends AbstractRollback implements Rollback {
    private String tag;

    public TagRollback(
    		String parameterValue, 
    		Project project, 
    		Database database, 
    		DatabaseDef dbDef, 
    		File logFileDir, 
    		File outputSQL, 
    		ChangeExecListener listener, 
    		DeployResult result, 
    		DradedexLiquibaseService liquibaseService) 
    {
        super(project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
        parseRollbackSpecifier(parameterValue);
    }

    @Override
    public void rollback(boolean isPreview) {
        // Any Throwable, including one from preRollback, becomes a failed result with a summary
        // message, so callers must check rollbackResult rather than catch an exception.
        try {
            preRollback();
            rollbackInternal(project, database, dbDef, tag, listener, isPreview);
        } catch (Throwable t) {
            String summaryMessage = "Unable to rollback: " + t.getLocalizedMessage();

            rollbackResult.setException(new RuntimeException(summaryMessage, t));
            rollbackResult.setRunSuccessful(false, summaryMessage);
        } finally {
            postRollback();
        }
    }

    @Override
    public void generateRollbackSQL() throws Exception {
        try {
            // With no output file, no SQL is generated and the method has no effect.
            if (this.outputSQL != null) {
                super.generateRollbackSQL();
                RollbackParameter rollbackParameter = new RollbackParameter(tag);
                liquibaseService.generateRollbackSql(project, database, dbDef, rollbackParameter, logFileDir, outputSQL, listener, rollbackResult);
            }
        } catch (final Throwable t) {
            throw new Exception(t);
        }
    }

    private void rollbackInternal(Project project, Database database, DatabaseDef dbDef, String tag, ChangeExecListener listener, boolean isPreview) {
        Validate.notNull("tag to rollback to must never be null", tag);
        String changeLogFile = project.getChangelogPath();
        String contexts = dbDef.getContexts();
        Liquibase liquibase = null;

        try {
            File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
            liquibase = createLiquibaseObject(database, isPreview, changeLogFile, resourceDir);

            // register a listener to see the ChangeSets as they get rolled back
            ChangeExecListener rollbackServiceListener = new RollbackWorkerChangeExecListener(rollbackResult);
            // The worker listener records each rolled-back changeset in rollbackResult and drops
            // it from the failed list; the aggregate also passes the events on to the caller's
            // listener.
            liquibase.setChangeExecListener(new AggregatingChangeExecListener(rollbackServiceListener, listener));
            liquibase.rollback(tag, contexts);

            String message = String.format("Rollback to tag '%s' successful.", tag);
            rollbackResult.setRunSuccessful(true, message);

            // This runs after the success message is set; if it throws, the catch below replaces
            // the result with a failure.
            gatherWillRollbackChangeSets(rollbackResult, isPreview, liquibase);
        } catch (Exception ex) {
            String summaryMessage = "Rollback to "+tag+" was not successful. "+ex.getLocalizedMessage();
            rollbackResult.setRunSuccessful(false, summaryMessage);
            rollbackResult.setException(ex);
            setExceptionOnFailedChangeset(ex);
        }
    }

    private void parseRollbackSpecifier(String rollbackSpecifier) {
        // No parsing is done: the whole parameter value is used as the tag.
        tag = rollbackSpecifier;
    }
}
