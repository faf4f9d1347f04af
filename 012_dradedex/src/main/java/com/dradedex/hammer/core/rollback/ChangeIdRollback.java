/*
 * Rolls back deployed Liquibase change sets down to one named by an id, optionally with an author,
 * parsed from a "||"-separated specifier. rollback reads the change history and collects matching
 * entries; no match or an ambiguous match ends with a failure message, and conflicts are recorded
 * when there is more than one match. A unique match goes to internalRollback, which asks
 * ChangeSetUtils which entries must be undone, marks them as skipped, and has Liquibase roll back
 * that many. preRollback runs first and postRollback always runs last, while rollbackResult
 * collects the outcome.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import liquibase.Liquibase;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeIdRollback extends AbstractRollback implements Rollback {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Set by the constructor from the specifier; a null author means the key matches on id alone,
	 * and rollback may replace it with the exact id and author of a single match.
	 */
	protected LiquibaseChangesetKey changeSetKey;

	public ChangeIdRollback(String parameterValue, Project project, Database database, DatabaseDef dbDef,
			File logFileDir, File outputSQL, ChangeExecListener listener, DeployResult result,
			DradedexLiquibaseService liquibaseService) {
		super(project, database, dbDef, logFileDir, outputSQL, listener, result, liquibaseService);
		// Runs after super so the key exists before any rollback or SQL generation; a null
		// parameterValue fails here in split.
		parseChangeIdRollbackSpecifier(parameterValue);
	}

	@Override
	public void rollback(boolean isPreview) {
		try {
			preRollback();
			List<RanChangeSet> matches = getChangeSetMatches();
			// For an id-only key, more than one match is ambiguous, while a single match narrows
			// the key so later steps can use id and author together.
			if (null == changeSetKey.getAuthor()) {
				if (1 < matches.size()) {
					// multiple change sets
					displayConflictsOfChangeId(matches);
					return;
				} else if (0 != matches.size()) {
					RanChangeSet matchedChangeSet = matches.get(0);
					// found a single match
					// use changeId/author combo to allow attempt to find already found change set
					// also only need to check for changeKey's author being null on first test
					changeSetKey = new LiquibaseChangesetKey(matchedChangeSet.getId(), matchedChangeSet.getAuthor());
				}
			} else {
				// With an author given, several matches cannot be narrowed further, so the run
				// stops with the conflicts listed.
				if (1 < matches.size()) {
					// multiple change sets
					displayConflictsOfChangeIdAndAuthor(matches);
					return;
				}
			}

			// Reached with zero matches from either branch; for example, id=7 with no deployed
			// entry of that id lists the whole history instead of rolling back.
			if (0 == matches.size()) {
				displayChangesetNotFound();
				return;
			}

			internalRollback(project, database, dbDef, changeSetKey, listener, isPreview);
		} catch (Throwable t) {
			String message = new StringBuilder().append("Rollback by ID failed. ").append(t.getMessage()).toString();
			rollbackResult.setRunSuccessful(false, message);
			rollbackResult.setException(new RuntimeException(message, t));
		} finally {
			postRollback();
		}
	}

	@Override
	public void generateRollbackSQL() throws Exception {
		super.generateRollbackSQL();
		try {
			if (null != outputSQL) {
				// Uses changeSetKey as it stands; this method does no matching of its own, so the
				// key is the parsed one unless rollback has already narrowed it.
				RollbackParameter rollbackParameter = new RollbackParameter(changeSetKey);
				this.liquibaseService.generateRollbackSql(project, database, dbDef, rollbackParameter, logFileDir,
						outputSQL, listener, rollbackResult);
			}
		} catch (DriverClassPathException dcpe) {
			throw new Exception(dcpe);
		}
	}

	protected void internalRollback(Project project, Database database, DatabaseDef dbDef,
			LiquibaseChangesetKey changeSetKey, ChangeExecListener listener, boolean isPreview)
			throws DatabaseException, DriverClassPathException {

		Validate.notNull(project);
		Validate.notNull(dbDef);
		Validate.notNull(changeSetKey);

		// The result holds the entries that must be undone to reach changeSetKey, and its size
		// decides how many change sets Liquibase rolls back.
		List<RanChangeSet> changesToRollBack = getRanChangeSetsToRollback(database, dbDef, changeSetKey);

		// added the skipped change sets as failed to update the "will rollback" call
		for (RanChangeSet ranChangeSet : Lists.reverse(changesToRollBack)) {
			FailedChangeSet failedChangeSet = new FailedChangeSet(ranChangeSet, new RuntimeException("Skipped"));
			rollbackResult.failedChangeSets().add(failedChangeSet);
		}
		// For example, three entries give rollback(3, contexts) and the message "Rollback of 3
		// change sets successful"; one entry drops the plural "s".
		int numChangesToRollBack = changesToRollBack.size();

		String changeLogFile = project.getChangelogPath();
		String contexts = dbDef.getContexts();
		File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
		try {
			Liquibase liquibase = createLiquibaseObject(database, isPreview, changeLogFile, resourceDir);
			ChangeExecListener rollbackServiceListener = new RollbackWorkerChangeExecListener(rollbackResult);
			// Result updates come from the worker listener, and the caller's listener gets the
			// same events through the aggregate.
			AggregatingChangeExecListener aggregatingListener = new AggregatingChangeExecListener(rollbackServiceListener,
					listener);
			liquibase.setChangeExecListener(aggregatingListener);
			// The count form of Liquibase rollback undoes that many of the most recently applied
			// change sets in the given contexts, so the count must match the computed list.
			liquibase.rollback(numChangesToRollBack, contexts);
			String message = String.format("Rollback of %d change set%s successful", numChangesToRollBack,
					(numChangesToRollBack == 1) ? "" : "s");
			rollbackResult.setRunSuccessful(true, message);
			// Called only after a successful rollback, once the success message is set.
			gatherWillRollbackChangeSets(rollbackResult, isPreview, liquibase);
		} catch (Exception ex) {
			// Failures are recorded and logged here, not rethrown, so the catch in rollback never
			// sees them.
			String summaryMessage = String.format("Rollback of %s change set%s to %s was not successful. %s",
					numChangesToRollBack, (numChangesToRollBack == 1) ? "" : "s", changeSetKey,
					ex.getLocalizedMessage());
			rollbackResult.setRunSuccessful(false, summaryMessage);
			rollbackResult.setException(ex);
			setExceptionOnFailedChangeset(ex);
			logger.warn(summaryMessage, ex);
		}
	}

	/**
	 * Get the history of deployed change sets and calculate which ones will need to
	 * be rolled back to deploy the changes upto the specified change set id.
	 * 
	 * @param database
	 * @param dbDef
	 * @param changeSetKey The target change set for roll back.
	 * @return a list of change sets to roll back. This list includes all of the
	 *         change sets that need to be rolled back in order to deploy the change
	 *         with the specified change set key.
	 * @throws DriverClassPathException
	 * @throws DatabaseException
	 */
	protected List<RanChangeSet> getRanChangeSetsToRollback(Database database, DatabaseDef dbDef,
			LiquibaseChangesetKey changeSetKey) throws DriverClassPathException, DatabaseException {
		return ChangeSetUtils.calcChangesToRollBack(changeSetKey, LiquibaseAPIUtils.getChangeHistory(dbDef, database));
	}

	/**
	 * Builds a failure message that lists every deployed change set by its key so the user can
	 * pick a valid one.
	 */
	private void displayChangesetNotFound() {
		StringBuilder summaryMessage = new StringBuilder();
		summaryMessage.append(String.format(
				"The change set identified by %s was not found in the list of deployed change sets.%n",
				changeSetKey.statusMessage()));
		try {
			List<RanChangeSet> changes = this.liquibaseService.getChangeHistory(dbDef, database);
			summaryMessage.append(String.format("There are %d deployed change sets:%n", changes.size()));

			for (RanChangeSet change : changes) {
				LiquibaseChangesetKey key = new LiquibaseChangesetKey(change.getId(), change.getAuthor());
				summaryMessage.append(String.format("  %s%n", key.statusMessage()));
			}
			rollbackResult.setRunSuccessful(false, summaryMessage.toString());
		} catch (Throwable t) {
			// Rethrown with the full stack trace as text; the catch in rollback then records it
			// and replaces this result message.
			throw new RuntimeException("Error accessing change set history " + DradedexExceptionUtils.getFullStackTrace(t));
		}
	}

	/**
	 * Used when only an id was given; the message suggests adding the author, and the matches are
	 * stored as conflicts.
	 */
	private void displayConflictsOfChangeId(List<RanChangeSet> matches) {
		StringBuilder summaryMessage = new StringBuilder();
		summaryMessage.append(String.format("The change set identified by %s matches multiple deployed change sets.%n",
				changeSetKey.statusMessage()));
		summaryMessage.append(
				"Please specify both the ID and the author to identify the change set for rollback. Matching change sets:\n");

		for (RanChangeSet change : matches) {
			LiquibaseChangesetKey key = new LiquibaseChangesetKey( change.getId(), change.getAuthor() );
			summaryMessage.append(String.format("  %s%n", key.statusMessage()));
		}
		rollbackResult.setRunSuccessful(false, summaryMessage.toString());
		rollbackResult.setConflicts(matches);
	}

	/**
	 * Used when id and author still match more than one entry, so no extra input can resolve it;
	 * the matches are stored as conflicts.
	 */
	private void displayConflictsOfChangeIdAndAuthor(List<RanChangeSet> matches) {
		StringBuilder summaryMessage = new StringBuilder();
		summaryMessage.append(String.format("The change set identified by %s matches multiple deployed change sets.%n",
				changeSetKey.statusMessage()));
		summaryMessage.append(
				"The change set cannot be uniquely identified for rollback. Matching change sets:\n");

		for (RanChangeSet change : matches) {
			LiquibaseChangesetKey key = new LiquibaseChangesetKey(change.getId(), change.getAuthor());
			summaryMessage.append(String.format("  %s%n", key.statusMessage()));
		}
		rollbackResult.setRunSuccessful(false, summaryMessage.toString());
		rollbackResult.setConflicts(matches);
	}

	/**
	 * Reads the deployed history, then keeps each entry that matches changeSetKey: an id-only key
	 * uses equals on the id, and a key with an author uses matchesEquivalent.
	 */
	private List<RanChangeSet> getChangeSetMatches() {
		List<RanChangeSet> changes;
		try {
			changes = this.liquibaseService.getChangeHistory(dbDef, database);
		} catch (Throwable t) {
			// Wrapped so the catch in rollback turns history access errors into a failed result.
			throw new RuntimeException("Error accessing change set history " + DradedexExceptionUtils.getFullStackTrace(t));
		}

		// For debugging: show the deployed change sets we will try to match against
		if (logger.isDebugEnabled()) {
			logger.debug("Ran Changes are:");
			for (RanChangeSet ranChangeSet : changes) {
				logger.debug("  id: {} author: {}", ranChangeSet.getId(), ranChangeSet.getAuthor());
			}
		}

		List<RanChangeSet> matches = new ArrayList<>();
		for (RanChangeSet change : changes) {
			if (null == changeSetKey.getAuthor()) {
				// use just id
				if (changeSetKey.getChangesetId().equals(change.getId())) {
					matches.add(change);
				}
			} else if (changeSetKey.matchesEquivalent(change)) {
				matches.add(change);
			}
		}

		// For debugging: show the matches we found
		if (logger.isDebugEnabled()) {
			logger.debug("Matched change sets are:");
			for (RanChangeSet change : matches) {
				LiquibaseChangesetKey key = new LiquibaseChangesetKey(change.getId(), change.getAuthor());
				logger.debug("  {}", key.statusMessage());
			}
		}

		return matches;
	}

	protected void parseChangeIdRollbackSpecifier(String rollbackSpecifier) {
		String changesetId = null;
		String author = null;

		// Splits on a literal "||"; for example, "id=42||author=jo" yields id "42" and author
		// "jo", parts with other prefixes are ignored, a later part of the same kind overwrites an
		// earlier one, and a missing part stays null.
		String[] valueParts = rollbackSpecifier.split("\\|\\|");
		for (String valuePart : valueParts) {
			if (valuePart.startsWith("id=")) {
				changesetId = valuePart.replaceAll("id=", "");
			} else if (valuePart.startsWith("author=")) {
				author = valuePart.replaceAll("author=", "");
			}
		}
		changeSetKey = new LiquibaseChangesetKey(changesetId, author);
	}
}
