/*
 * Rolls a database back to the tag found for the last deployed label, using the tag change set and
 * rollback script held in a LabelRollbackData. The public rollback delegates to a private one.
 * That method builds a Liquibase instance, chains a LabelRollbackWorkerListener with the caller's
 * listener, and swaps in a LastDeployLoggingExecutor that is given the optional output SQL writer.
 * Errors are written to the shared DeployResult. Outside preview the tag row is then removed, and
 * postRollback runs last, clearing the failed change sets after a successful run.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.status.FailedChangeSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LastDeployLabelRollback extends AbstractRollback implements Rollback
{
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	private LabelRollbackData rollbackData;

	public LastDeployLabelRollback(Project project, Database database,
			DatabaseDef dbDef, LabelRollbackData rollbackData, File logFileDir, 
			File outputSQL, ChangeExecListener listener, DeployResult result,
			DradedexLiquibaseService liquibaseService)
	{
		super(project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
		this.rollbackData = rollbackData;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("LabelRollback will rollback to label '");
		builder.append(this.rollbackData.getTagChangeSet().getTag());
		builder.append("'\n");
		builder.append("Change sets:\n");

		for (RanChangeSet rcs : this.rollbackData.getLabelChangeSets())
		{
			builder.append("   ");
			builder.append(rcs.toString());
			builder.append("\n");
		}

		return builder.toString();
	}

	@Override
	public void rollback(boolean isPreview)
	{
		// Any Throwable that escapes becomes a RuntimeException on the result with a failed
		// status; postRollback runs in either case.
		try
		{
			rollback(this.project, this.rollbackData, this.database, this.dbDef, this.outputSQL,
					listener, isPreview);
		}
		catch (Throwable t)
		{
			String summaryMessage = "Unable to rollback: " + t.getLocalizedMessage();
			this.rollbackResult.setException(new RuntimeException(summaryMessage, t));
			this.rollbackResult.setRunSuccessful(false,summaryMessage);
			return;
		}
		finally
		{
			postRollback();
		}
	}

	/**
	 * Always throws, so code that generates SQL separately must not call it for this rollback
	 * type.
	 */
	@Override
	public void generateRollbackSQL()  throws Exception
	{
		// rollbackSQL will be automatically generated as part of last deploy rollback
		throw new IllegalAccessError("For rollback Last Deploy, generateRollbackSQL cannot be called outside of a rollback");
	}
	
	private void rollback(Project project, LabelRollbackData rbdata, Database database,
			DatabaseDef dbDef, File outputSQL, ChangeExecListener listener, boolean isPreview)
	{
		String changeLogFile = project.getChangelogPath();
		Liquibase liquibase = null;
		boolean startedRollback = false;
		RanChangeSet tagChangeSet = rbdata.getTagChangeSet();
		File rollbackScript = rbdata.getRollbackScript();
		String tagToRollBackTo = tagChangeSet.getTag();
		
		Writer outputSqlWriter = null;
		OutputStream outputStream = null;

		try
		{
			File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
			liquibase = createLiquibaseObject(database, isPreview, 
					changeLogFile, resourceDir);
			// If Liquibase reports a failed run, the worker listener marks the result failed and
			// clears its rolled-back change sets.
			ChangeExecListener rollbackServiceListener = new LabelRollbackWorkerListener(rollbackResult);
			liquibase.setChangeExecListener(
					new AggregatingChangeExecListener(rollbackServiceListener, listener));

			// Set once the Liquibase object and its listeners exist, and passed to the tag removal
			// in the finally block.
			startedRollback = true;

			// do this to show the status in progress
			if (listener != null)
			{
				// The all-null arguments only signal to the caller's listener that work has
				// started.
				listener.willRun((Change) null, (ChangeSet) null, (DatabaseChangeLog) null, (Database) null);
			}
			
			// The result starts as successful, so only the catch block below or the worker
			// listener can turn it false.
			rollbackResult.setRunSuccessful(true, null);
			
			// do liquibase rollback
			
			// to capture ddl statements and save them we have to decorate the
			// db's executor.
			
			Executor executor = ExecutorService.getInstance().getExecutor(database);
			
			if (!isPreview)
			{
				if (outputSQL != null)
				{
					// Appends when the output file already exists and otherwise creates it; the
					// writer encodes as UTF-8.
					outputStream = new FileOutputStream(outputSQL, outputSQL.exists());
					outputSqlWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
				}					
			}

			// Wraps the database's current executor together with the writer, which is null in
			// preview or when there is no output file.
			LastDeployLoggingExecutor loggingExecutor = new LastDeployLoggingExecutor(executor, outputSqlWriter, database, liquibase.getResourceAccessor());
			ExecutorService.getInstance().setExecutor(database, loggingExecutor);

			Contexts contexts = new Contexts(dbDef.getContexts());
			liquibase.rollback(tagToRollBackTo, 
					rollbackScript.getAbsolutePath(), contexts, new LabelExpression());
			
			// unplug the logging executor
			ExecutorService.getInstance().setExecutor(database, executor);
			
			liquibase.rollback(tagToRollBackTo, 
					rollbackScript.getAbsolutePath(), contexts, new LabelExpression());
			
			handleRollbackToTagSuccess(rbdata, isPreview, liquibase, tagToRollBackTo);
		}
		catch (LiquibaseException | DriverClassPathException | IOException ex)
		{
			String summaryMessage = "Rollback to tag '" + tagToRollBackTo + "' was not successful. "
					+ ex.getLocalizedMessage();
			rollbackResult.setRunSuccessful(false,summaryMessage);
			rollbackResult.setException(ex);
			setExceptionOnFailedChangeset(ex);
		}
		finally
		{
			// Outside preview, the tag removal is invoked whether or not the rollback succeeded;
			// startedRollback tells it whether Liquibase was reached.
			if (!isPreview)
			{
				removeTagFromChangelogTable(database, dbDef, startedRollback, tagChangeSet, tagToRollBackTo);
			}
			//clean up outputstreams
			IOUtils.closeQuietly(outputSqlWriter);
			IOUtils.closeQuietly(outputStream);
		}
	}
	
	@Override
	protected void postRollback()
	{
		super.postRollback();
		
		DeployResult result = getRollbackResult();
		// Failed change sets are kept after a failed run and cleared only after a successful one.
		if (!result.isRunSuccessful()){
			return;
		}
		
		List<FailedChangeSet> failedChangeSets = getRollbackResult().failedChangeSets();
		failedChangeSets.clear();
	}
}
