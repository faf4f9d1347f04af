/*
 * Rolls back to a date parsed from a yyyy-MM-dd parameter in the constructor. rollback(boolean)
 * always runs the pre-rollback step. It then asks ChangeSetUtils.calcDate to turn the requested
 * date into an actual rollback date using the database's change history, and rolls back only when
 * such a date is found. Any error during rollback is recorded on the shared rollbackResult, and
 * postRollback always runs.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import liquibase.Liquibase;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateRollback extends AbstractRollback implements Rollback {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	private static final String ROLLBACK_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Set once in the constructor and non-null afterwards, because empty input and parse failures
	 * throw instead.
	 */
	private Date dateToRollbackTo;

	public DateRollback(String parameterValue, Project project, Database database, DatabaseDef dbDef, File logFileDir,
			File outputSQL, ChangeExecListener listener, DeployResult result,
			DradedexLiquibaseService liquibaseService) {
		super(project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
		parseRollbackSpecifier(parameterValue);
	}

	@Override
	public void rollback(boolean isPreview) {

		try {
			preRollback();
			rollback(project, database, dbDef, dateToRollbackTo, listener, isPreview);
		} 
		catch (Throwable t) {
			String summaryMessage = new StringBuilder().append("Unable to rollback: ")
											.append(t.getLocalizedMessage()).toString();
			rollbackResult.setException(new RuntimeException(summaryMessage, t));
			rollbackResult.setRunSuccessful(false, summaryMessage);
		}
		finally {
			postRollback();
		}
	}

	@Override
	public void generateRollbackSQL() throws Exception {
		super.generateRollbackSQL();

		// Uses the requested date, not the date that calcDate derives during rollback.
		RollbackParameter rollbackParameter = new RollbackParameter(dateToRollbackTo);
		generateRollbackSQLIfNecessary(rollbackParameter);
	}

	private void rollback(Project project, Database database, DatabaseDef dbDef, Date dateToRollBackTo,
			ChangeExecListener listener, boolean isPreview) {

		Validate.notNull(project);
		Validate.notNull(dbDef);
		// These checks sit before the try, so a failure here reaches the caller's Throwable
		// handler instead of this method's catch.
		Validate.notNull(dateToRollBackTo);

		String changeLogFile = project.getChangelogPath();
		String contexts = dbDef.getContexts();
		Liquibase liquibase = null;

		File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);

		try {
			liquibase = createLiquibaseObject(database, isPreview, changeLogFile, resourceDir);

			ChangeExecListener rollbackServiceListener = new RollbackWorkerChangeExecListener(rollbackResult);
			liquibase.setChangeExecListener(new AggregatingChangeExecListener(rollbackServiceListener, listener));

			Date actualRollbackDate = dateToRollBackTo;
			// The change history is read from the database on every call. A null from calcDate is
			// reported as a failure without any exception being set.
			Date calculatedDate = ChangeSetUtils.calcDate(dateToRollBackTo,
					LiquibaseAPIUtils.getChangeHistory(dbDef, database));
			if (calculatedDate != null) {
				actualRollbackDate = calculatedDate;

				liquibase.rollback(actualRollbackDate, contexts);
				// The message shows the requested date even though the rollback used the
				// calculated one.
				String message = String.format("Rollback to date %s successful.", dateToRollBackTo.toString());
				rollbackResult.setRunSuccessful(true, message);

				gatherWillRollbackChangeSets(rollbackResult, isPreview, liquibase);

			} else {
				String summaryMessage = new StringBuilder().append("Rollback to date ").append(dateToRollBackTo.toString()).append(" was not successful.\n").append("Unable to find the rollback date").toString();
				rollbackResult.setRunSuccessful(false, summaryMessage);
				logger.warn(summaryMessage);
			}

		} catch (Exception ex) {
			String summaryMessage = new StringBuilder().append("Rollback to date ").append(dateToRollBackTo.toString()).append(" was not successful. ").append(ex.getLocalizedMessage()).toString();
			rollbackResult.setRunSuccessful(false, summaryMessage);
			rollbackResult.setException(ex);
			setExceptionOnFailedChangeset(ex);

			logger.warn(summaryMessage, ex);
		}
	}

	private void parseRollbackSpecifier(String rollbackSpecifier) {

		// Null or empty input fails at once and aborts construction.
		if (rollbackSpecifier == null || rollbackSpecifier.isEmpty()) {
			logger.error("No date input specified.");
			throw new RuntimeException("No date input specified.");
		}

		try {
			String dateString = rollbackSpecifier;
			DateFormat sdf = new SimpleDateFormat(ROLLBACK_DATE_FORMAT);
			// Counts the space-separated parts: a bare date gives 1, and a date followed by a time
			// gives 2.
			int splitLength = rollbackSpecifier.split(" ").length;
			// a date given without a time gets an end-of-day time suffix
			if (splitLength == 1) {
				dateString += "_235959";
			}
			dateToRollbackTo = sdf.parse(dateString);
		}
		catch (ParseException e) {
			String errMessage = new StringBuilder().append("Unable to parse date string ").append(rollbackSpecifier).append(".").toString();
			logger.error(errMessage);
			// Only the message is kept; the ParseException is not attached as the cause.
			throw new RuntimeException(errMessage);
		}

	}

}
