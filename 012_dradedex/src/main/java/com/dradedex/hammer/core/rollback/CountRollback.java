/*
 * Rolls back a fixed number of deployed change sets; the number is parsed from the parameter
 * string in the constructor. rollback(boolean) runs the pre-rollback step only outside preview.
 * The private rollback then builds a Liquibase object whose listener feeds both a result-recording
 * listener and the caller's listener. Before counting, it looks up the last deployed change sets.
 * If any of them is rerunnable, the count is ignored and each is handed, in reversed order, to a
 * strategy-specific worker from RollbackFactory. Every path writes into the shared rollbackResult,
 * and postRollback always runs last.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.filter.exceptions.FilterException;
import com.dradedex.hammer.core.rollback.filter.impl.RerunnableChangeSetFilter;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.changesetutil.AttrSearchCriteria;
import com.dradedex.hammer.core.utils.changesetutil.impl.search.OrigFileNameAttrSearchCriteria;
import com.dradedex.hammer.core.utils.changesetutil.impl.search.OrigFilePathAttrSearchCriteria;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import liquibase.Liquibase;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.Validate;
import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CountRollback extends AbstractRollback implements Rollback, RollbackRerunnable {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Set once by parseRollbackSpecifier and used both for the Liquibase rollback and for SQL
	 * generation.
	 */
	private int numberChangesToRollback;

	public CountRollback(String parameterValue, Project project, Database database, DatabaseDef dbDef, File logFileDir,
			File outputSQL, ChangeExecListener listener, DeployResult result,
			DradedexLiquibaseService liquibaseService) {
		super(project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
		parseRollbackSpecifier(parameterValue);
	}

	@Override
	public String toString() {
		return new StringBuilder().append("CountRollback will rollback ").append(numberChangesToRollback)
				.append(" changes").toString();
	}

	@Override
	public void rollback(boolean isPreview) {
		try {
			// In preview mode the pre-rollback step is skipped, unlike the date and label workers,
			// which always run it.
			if (!isPreview) {
				preRollback();
			}
			rollback(project, database, dbDef, numberChangesToRollback, rollbackResult, isPreview);
		} catch (Exception t) {
			rollbackResult.setException(t);
			logger.error(DradedexExceptionUtils.getFullStackTrace(t));
		} finally {
			// Runs even when preRollback or the rollback throws.
			postRollback();
		}
	}

	@Override
	public void generateRollbackSQL() throws Exception {
		super.generateRollbackSQL();

		// Wraps the same count that rollback uses.
		RollbackParameter rollbackParameter = new RollbackParameter(numberChangesToRollback);
		generateRollbackSQLIfNecessary(rollbackParameter);
	}

	private DeployResult rollback(Project project, Database database, DatabaseDef dbDef, int numChangesToRollBack,
			DeployResult result, boolean isPreview) {

		Validate.notNull(project);
		Validate.notNull(dbDef);
		Validate.notNull(project.getChangelogPath());

		String changeLogFile = project.getChangelogPath();
		String contexts = dbDef.getContexts();
		Liquibase liquibase = null;
		File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);

		try {
			logger.info(new StringBuilder().append("Rolling back with changeLogFile ").append(changeLogFile).toString());

			liquibase = createLiquibaseObject(database, isPreview, changeLogFile, resourceDir);

			ChangeExecListener rollbackServiceListener = new RollbackWorkerChangeExecListener(result);
			liquibase.setChangeExecListener(new AggregatingChangeExecListener(rollbackServiceListener, listener));

			EList<ChangeSetType> changeSets = project.getChangelog().getChangeSet();
			// An empty changelog skips the rerunnable check and goes straight to a plain count
			// rollback.
			if (!changeSets.isEmpty()) {
				// listOfLastDeployedChangeSets is inherited from AbstractRollback; the search
				// matches it against the project's changelog.
				List<ChangeSetType> foundChangeSets = ChangeSetUtils.searchChangeLastDeployedSets(
						project.getChangelog(), listOfLastDeployedChangeSets);

				// Only the rollback-script check is run for each found change set; nothing from
				// this loop feeds the rollback.
				for (ChangeSetType changeSetType : foundChangeSets) {
					File rollbackScript = ChangeSetAndRollbackUtils.getRollbackScriptPath(project, changeSetType);
					LabelRollbackUtils.logIfRollbackFileIfExistButEmpty(rollbackScript);
				}

				// Reversed, so that found [A, B, C] becomes [C, B, A] and rollbackRerunnable works
				// from the end of the found list backward.
				List<ChangeSetType> reverseFoundChangeSets = Lists.reverse(foundChangeSets);
				if (presentRerunnable(reverseFoundChangeSets)) {
					// If even one rerunnable change set is present, the numeric count is never
					// used and no count success message is written.
					return rollbackRerunnable(reverseFoundChangeSets, isPreview);
				}
			}

			// Restricted to the contexts of the database definition.
			liquibase.rollback(numChangesToRollBack, contexts);

			String message = String.format("Rolled back %d changes successfully.", numChangesToRollBack);
			result.setRunSuccessful(true, message);

			// Called after success has been recorded; if it throws, the catch below overwrites
			// that success with a failure.
			gatherWillRollbackChangeSets(result, isPreview, liquibase);

		} catch (Exception ex) {
			String message = new StringBuilder().append("Rollback of ").append(numChangesToRollBack)
					.append(" changes was not successful. ").append(ex.getLocalizedMessage()).toString();
			logger.warn(message, ex);
			result.setRunSuccessful(false, message);
			result.setException(ex);
			setExceptionOnFailedChangeset(ex);
		}
		return result;
	}

	@Override
	public boolean presentRerunnable(List<ChangeSetType> changeSetTypes) {
		return ChangeSetAndRollbackUtils.presentRerunnableChangeSets(changeSetTypes);
	}

	@Override
	public DeployResult rollbackRerunnable(List<ChangeSetType> reverseFoundChangeSetsToRollback, boolean isPreview)
			throws DatabaseException {
		// Working copy of the pending change sets. It shrinks as each worker succeeds, and what
		// remains is reported in the result.
		List<ChangeSetType> notRollbackChangeSets = new ArrayList<>(reverseFoundChangeSetsToRollback);
		for (ChangeSetType changeSetType : reverseFoundChangeSetsToRollback) {
			// Finds every changelog entry sharing this change set's original file name and path.
			List<AttrSearchCriteria> searchCriteria = prepareSearchCriteriaOrigFileNameAndPath(changeSetType);
			List<ChangeSetType> changeSetTypes = ChangeSetUtils.searchChangeSets(project.getChangelog(),
					searchCriteria);
			try {
				new RerunnableChangeSetFilter(project, liquibaseService, dbDef, database, project.getChangelog())
						.filter(changeSetTypes);
			} catch (FilterException filterException) {
				// A filter failure ends the whole loop at once; rollbacks already done by earlier
				// iterations stay in place.
				rollbackResult.setRunSuccessful(false, filterException.getMessage());
				return rollbackResult;
			}
			// Only the first match is rolled back, and an empty match list ends the loop.
			ChangeSetType changeSetTypeToRollback = Iterables.getFirst(changeSetTypes, null);
			if (changeSetTypeToRollback != null) {
				String strategy = ChangeSetAndRollbackUtils.populateRollbackStrategy(project, changeSetTypeToRollback);
				// The worker gets a null parameter and shares this object's rollbackResult, so the
				// success check below reads what that worker just recorded.
				Rollback rollbackWorker = RollbackFactory.createRollbackWorker(strategy, null, this.project,
						this.database, this.dbDef, this.logFileDir, this.outputSQL, this.listener, this.rollbackResult,
						this.liquibaseService);
				rollbackWorker.rollback(isPreview);
				if (rollbackResult.isRunSuccessful()) {
					// Trace: with pending [C, B, A], success on C leaves [B, A], which is written
					// to the result. Success on A at the end leaves an empty list, and nothing
					// more is written.
					notRollbackChangeSets.remove(changeSetTypeToRollback);
					if (!notRollbackChangeSets.isEmpty()) {
						ChangeSetAndRollbackUtils.populateDeployResultByNotRollbackedChangeSets(rollbackResult,
								notRollbackChangeSets);
					}
				} else {
					// A failed worker stops processing; later change sets are neither attempted
					// nor removed from the pending list.
					break;
				}
			} else {
				break;
			}
		}
		return rollbackResult;
	}

	private List<AttrSearchCriteria> prepareSearchCriteriaOrigFileNameAndPath(ChangeSetType changeSetType) {
		List<AttrSearchCriteria> searchCriteria = new ArrayList<>();
		OrigFileNameAttrSearchCriteria origFileNameAttrSearchCriteria = new OrigFileNameAttrSearchCriteria(
				Collections.singletonList(changeSetType.getOrigFileName()));
		OrigFilePathAttrSearchCriteria origFilePathAttrSearchCriteria = new OrigFilePathAttrSearchCriteria(
				Collections.singletonList(changeSetType.getOrigFilePath()));
		searchCriteria.add(origFileNameAttrSearchCriteria);
		searchCriteria.add(origFilePathAttrSearchCriteria);
		return searchCriteria;
	}

	private void parseRollbackSpecifier(String parameterValue) {
		// No check is made here: a null or non-numeric value throws NumberFormatException out of
		// the constructor.
		numberChangesToRollback = Integer.parseInt(parameterValue);
	}

}
