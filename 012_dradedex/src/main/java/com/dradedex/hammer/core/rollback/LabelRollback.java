/*
 * Rolls back to the tag that LabelRollbackUtils picks from the database's change history, which
 * the constructor reads once. rollback(boolean) fills a LabelRollbackData with the tag change set
 * and the rollback script, and copies both into the shared result. It then runs a label-aware
 * Liquibase rollback using the tag's labels and the database definition's contexts. Outside
 * preview, a finally block hands the tag to removeTagFromChangelogTable whether or not the
 * rollback succeeded. generateRollbackSQL reads the history again and does nothing without an
 * output SQL file.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollbackByLabel;

import java.io.File;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelRollback extends AbstractRollback implements Rollback {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Read once in the constructor and reused by rollback; generateRollbackSQL fetches its own
	 * fresh copy instead.
	 */
	private List<RanChangeSet> ranChangeSets;

	public LabelRollback(Project project, Database database, DatabaseDef dbDef, File logFileDir, File outputSQL,
			ChangeExecListener listener, DeployResult result,
			DradedexLiquibaseService liquibaseService) {
		super(project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
		try {
			// Failures are wrapped in a RuntimeException naming the database definition, so
			// construction itself fails.
			ranChangeSets = liquibaseService.getChangeHistory(dbDef, database);
		} catch (DatabaseException | DriverClassPathException e) {
			throw new RuntimeException(
					new StringBuilder().append("Error retrieving change set history from ").append(dbDef.getName())
							.toString(),
					e);
		}
	}

	@Override
	public void rollback(boolean isPreview) {
		try {
			preRollback();

			LabelRollbackData rollbackData = new LabelRollbackData();
			DeployResult result = getRollbackResult();
			// A false return means no usable rollback data was found. The early return leaves the
			// result as the util wrote it, and the finally block still runs postRollback.
			boolean success = LabelRollbackUtils.getLabelRollbackData(project, ranChangeSets, rollbackData, result);
			if (!success) {
				return;
			}

			// Both values are recorded before the rollback starts, so they are in the result even
			// if it fails.
			rollbackResult.setLastLabel(rollbackData.getTagChangeSet().getTag());
			rollbackResult.setRollbackScript(rollbackData.getRollbackScript());

			rollback(project, rollbackData, database, dbDef, listener, isPreview);
		} catch (Throwable t) {
			String summaryMessage = new StringBuilder().append("Unable to rollback: ")
					.append(t.getLocalizedMessage()).toString();
			rollbackResult.setException(new RuntimeException(summaryMessage, t));
			rollbackResult.setRunSuccessful(false, summaryMessage);
		} finally {
			postRollback();
		}
	}

	@Override
	public void generateRollbackSQL() throws Exception {
		// Without an output file, neither the base SQL step nor the history lookup runs.
		if (outputSQL == null) {
			return;
		}

		super.generateRollbackSQL();
		
		try {
			List<RanChangeSet> ranChangeSets = liquibaseService.getChangeHistory(dbDef, database);
			LabelRollbackData rollbackData = new LabelRollbackData();
			DeployResult result = getRollbackResult();
			boolean success = LabelRollbackUtils.getLabelRollbackData(project, ranChangeSets, rollbackData, result);
			if (!success) {
				return;
			}
			RollbackParameter rollbackParameter = new RollbackParameter(rollbackData.getTagChangeSet().getTag());
			liquibaseService.generateRollbackSql(project, database, dbDef, rollbackParameter, logFileDir, outputSQL,
					listener, rollbackResult);
		} catch (Throwable t) {
			// Any throwable, errors included, is rethrown wrapped in a checked Exception.
			throw new Exception(t);
		}
	}

	public void rollback(Project project, LabelRollbackData labelRollbackData, Database database, DatabaseDef dbDef,
			ChangeExecListener listener, boolean isPreview) {

		String changeLogFile = project.getChangelogPath();
		DradedexLiquibaseRollbackByLabel dradedexLiquibaseRollbackByLabel = null;

		// Becomes true only once the Liquibase object and its listener are set up; the finally
		// block passes it to removeTagFromChangelogTable.
		boolean startedRollback = false;

		RanChangeSet tagChangeSet = labelRollbackData.getTagChangeSet();
		String tagToRollBackTo = null;
		if (tagChangeSet != null) {
			tagToRollBackTo = tagChangeSet.getTag();
		}
		File rollbackScript = labelRollbackData.getRollbackScript();
		LabelExpression labelExpression = null;

		try {
			File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
			dradedexLiquibaseRollbackByLabel = LiquibaseAPIUtils.initDradedexLiquibaseForLabel(database, changeLogFile,
					resourceDir, isPreview);

			ChangeExecListener rollbackServiceListener = new LabelRollbackWorkerListener(rollbackResult);
			dradedexLiquibaseRollbackByLabel
					.setChangeExecListener(new AggregatingChangeExecListener(rollbackServiceListener, listener));

			startedRollback = true;

			if (listener != null) {
				// Notifies the caller's listener once, with every argument null, before anything
				// is rolled back.
				listener.willRun((Change) null, (ChangeSet) null, (DatabaseChangeLog) null, (Database) null);
			}
			// Marked successful up front; the catch below replaces this with a failure if the
			// rollback throws.
			rollbackResult.setRunSuccessful(true, null);

			if (tagChangeSet != null && tagChangeSet.getLabels() != null) {
				// The tag's labels become an expression through their string form; without a tag
				// or labels, an empty expression is used.
				String labels = tagChangeSet.getLabels().toString();
				labelExpression = new LabelExpression(labels);
			} else {
				labelExpression = new LabelExpression();
			}
			Contexts contexts = new Contexts(dbDef.getContexts());
			dradedexLiquibaseRollbackByLabel.rollback(tagToRollBackTo, rollbackScript.getAbsolutePath(),
					contexts, labelExpression);
			handleRollbackToTagSuccess(labelRollbackData, isPreview, dradedexLiquibaseRollbackByLabel,
					tagToRollBackTo);

		} catch (Exception ex) {
			String summaryMessage = new StringBuilder().append("Rollback to tag '").append(tagToRollBackTo)
					.append("' was not successful. ").append(ex.getLocalizedMessage()).toString();
			
			rollbackResult.setRunSuccessful(false, summaryMessage);
			rollbackResult.setException(ex);
			setExceptionOnFailedChangeset(ex);

		} finally {
			// Runs after both success and failure, but never in preview.
			if (!isPreview) {
				removeTagFromChangelogTable(database, dbDef, startedRollback, tagChangeSet, tagToRollBackTo);
			}
		}
	}
}
