/*
 * Listens to Liquibase change execution and records a deployment's progress into a DeployResult,
 * reports it to an optional JobMonitor, and keeps a shared map of ChangeImpact entries up to date.
 * The methods expect execution order: willRun(ChangeSet), then willRun and ran for each change,
 * then ran or runFailed for the set. The current and last change set fields and the start time
 * carry state between these calls, so timing and change set boundaries depend on that order. After
 * each change, impacts matched through the change set containers get their duration and command
 * output. Precondition callbacks then remove or annotate the current change set's impacts. An
 * optional quick deploy listener receives forwarded completions, failures and generated SQL, and
 * takes the place of the auto permission and synonym handling.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ChangeResult;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.forecast.ChangeImpactUtil;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.liquibase.ext.appdba.CommandOutputGenerator;
import com.dradedex.liquibase.ext.appdba.autogrant.change.AutoPermissionForObjectsChange;
import com.dradedex.liquibase.ext.appdba.autosynonym.change.AutoSynonymForObjectsChange;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.precondition.core.PreconditionContainer;

import org.eclipse.emf.common.util.EMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexChangeExecListenerImpl implements DradedexChangeExecListener {
	private static final Logger logger = LoggerFactory.getLogger(DradedexChangeExecListenerImpl.class);

	/**
	 * May be null: willRun(Change) and ran(Change) then return without recording or touching
	 * impacts, while the change set callbacks still update the monitor and the current change set.
	 */
	private DeployResult deployResult;
	private final JobMonitor monitor;
	/**
	 * Running number of change sets announced by willRun(ChangeSet); advanced only when a monitor
	 * is present and not cleared by reset().
	 */
	private int count;
	private int changeSetCount;
	private Project project;

	/**
	 * Hold the most recent change that ran; willRun(Change) seeds them with the first change so
	 * that ran(Change) can detect change set boundaries.
	 */
	protected ChangeSet lastChangeSet;
	protected Change lastChange;

	protected ChangeSet currentChangeSet;
	protected Change currentChange;
	protected Database currentDatabase;

	protected List<ChangeSetContainer> changeSetContainers;

	/**
	 * Optional delegate; when set it receives ran(Change), runFailed and generated SQL, supplies
	 * the additional impacts, and replaces the auto permission and synonym handling in
	 * ran(Change).
	 */
	private DradedexChangeExecListener quickDeployListener;
	/**
	 * Read and modified by ran(Change) and the precondition callbacks; assigned only through
	 * setChangeImpacts.
	 */
	private EMap<String, ChangeImpact> changeImpacts;

	/**
	 * System.nanoTime() value from the last willRun(Change); zero means no start was recorded, and
	 * ran(Change) then reports a duration of 0.
	 */
	protected long currentChangeStartTime;

	public DradedexChangeExecListenerImpl(final DeployResult deployResult,
			final JobMonitor monitor, final int changeSetCount,
			final Project project, final List<ChangeSetContainer> changeSetContainers,
			final DradedexChangeExecListener quickDeployListener) {
		this.deployResult = deployResult;
		this.monitor = monitor;
		this.changeSetCount = changeSetCount;
		this.project = project;
		this.quickDeployListener = quickDeployListener;
		this.changeSetContainers = changeSetContainers;
	}

	@Override
	public DeployResult getDeployResult() {
		return deployResult;
	}

	@Override
	public void reset() {
		currentChange = null;
		currentChangeSet = null;
		currentDatabase = null;
		lastChangeSet = null;
		lastChange = null;
		currentChangeStartTime = 0;
	}

	@Override
	public void setChangeImpacts(EMap<String, ChangeImpact> changeImpacts) {
		this.changeImpacts = changeImpacts;
	}

	@Override
	public void setGenSqlForChangeImpact(ChangeImpact changeImpact, List<String> sqlForChangeImpact) {
		if(quickDeployListener != null) {
			quickDeployListener.setGenSqlForChangeImpact(changeImpact, sqlForChangeImpact);
		}
	}

	@Override
	public List<ChangeImpact> getAdditionalChangeImpacts() {
		// Without a delegate a new empty list is returned on each call.
		if(quickDeployListener == null) {
			return Lists.newArrayList();
		} else {
			return quickDeployListener.getAdditionalChangeImpacts();
		}
	}

	@Override
	public void willRun(final Change change, final ChangeSet changeSet,
			final DatabaseChangeLog databasechangelog,
			final Database database) {
		if (deployResult == null) {
			return;
		}

		ChangeResult changeResult = new ChangeResult(change, database);
		deployResult.willRunChanges().add(changeResult);

		// Only the first change after construction or reset seeds these, so the first change set
		// is not treated as a boundary in ran(Change).
		if(lastChangeSet == null) {
			lastChangeSet = changeSet;
			lastChange = change;
		}

		currentChange = change;
		currentDatabase = database;
		currentChangeStartTime = System.nanoTime();
	}

	@Override
	public void ran(final Change change, final ChangeSet changeSet,
			final DatabaseChangeLog databasechangelog,
			final Database database) {
		long endTime = System.nanoTime();
		long duration = 0;
		// Milliseconds by integer division: a start of 5,000,000 ns and an end of 17,900,000 ns
		// gives 12,900,000 / 1,000,000 = 12 ms.
		if(currentChangeStartTime != 0) {
			duration = (endTime - currentChangeStartTime)/1000000;
		}

		if (deployResult == null) {
			return;
		}

		deployResult.ranChanges().add(change);
		if (monitor != null) {
			String template = "%s::%s: %s";
			String message = String.format(template, changeSet.getId(), changeSet.getAuthor(), change.getConfirmationMessage());
			monitor.setSubTask(message);
			// Work advances once per change set boundary, on the first change whose set differs in
			// id or author from the previous change's set: set A with two changes, then set B with
			// one, increments once, on B's change.
			if (lastChangeSet != null
					&& (!changeSet.getId().equals(lastChangeSet.getId()) || !changeSet.getAuthor().equals(lastChangeSet.getAuthor()))) {
				monitor.incrementWork(1);
			}
		}
		// Impacts are created only for changes that map to a model object in the containers; other
		// changes are recorded in the deploy result only.
		Pair pair = EMFUtil.findModelObject(change, changeSet, changeSetContainers);
		ChangeImpact changeImpact = null;
		if(pair != null) {

			changeImpact = ChangeImpactUtil.createChangeImpactReportItem(change, changeSet, project, database, database.getShortName(), pair);
			this.captureCommandOutput(change, changeSet, changeImpact);

			changeImpact.setDurationMS(duration);

			ChangeImpactUtil.storeOrUpdateChangeImpact(changeImpact, changeImpacts);
		}
		// Updated after the boundary check above so that the next change compares against this
		// change's set.
		lastChangeSet = changeSet;
		lastChange = change;


		// With a delegate, the auto generated permission and synonym messages are left to it.
		if(quickDeployListener != null) {
			quickDeployListener.ran(change, changeSet, databasechangelog, database);
		} else {
			handleAutoPermissionWarnings(change, changeSet, database);
			handleAutoSynonymWarnings(change, changeSet, database);
		}
	}

	/**
	 * Copies the output text and file name from changes that generate command output onto the new
	 * impact, repeating the model lookup so only mapped changes get them.
	 */
	protected void captureCommandOutput(Change change, ChangeSet changeSet, ChangeImpact newChangeImpact) {
		if (change instanceof CommandOutputGenerator) {
			Pair pair = EMFUtil.findModelObject(change, changeSet, changeSetContainers);
			if(pair != null) {
				CommandOutputGenerator command = (CommandOutputGenerator)change;
				String commandOutput = command.getCommandOutput();
				String commandOutputFilename = command.getCommandOutputFilename();
				newChangeImpact.setCommandOutput(commandOutput);
				newChangeImpact.setCommandOutputFilename(commandOutputFilename);
			}
		}
	}

	/**
	 * Builds a throwaway impact only to find the matching stored one; the stored entry then gets
	 * the change's log messages and loses the forecast-time placeholder at the head of its SQL
	 * list.
	 */
	private void handleAutoSynonymWarnings(Change change, ChangeSet changeSet, Database database) {
		if(!(change instanceof AutoSynonymForObjectsChange)) {
			return;
		}

		final AutoSynonymForObjectsChange autoObject = (AutoSynonymForObjectsChange) change;
		Pair pair = EMFUtil.findModelObject(change, changeSet, changeSetContainers);
		if(pair != null) {

			String dbmsName = database.getShortName();
			ChangeImpact changeImpact = ChangeImpactUtil.createChangeImpactReportItem(change, changeSet,
					null, database, dbmsName, pair);
			ChangeImpact existingChangeImpact = ChangeImpactUtil.findExistingChangeImpact(changeImpacts, changeImpact);
			if(existingChangeImpact != null) {
				if(autoObject.getLogMessages().size() > 0) {
					ChangeImpactUtil.updateExistingDynamicSQLChangeImpactMessages(autoObject.getLogMessages(), existingChangeImpact, "Since the SQL is automatically generated based on the objects and synonyms in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.");
				}
				if(existingChangeImpact.getSql().size() > 0) {
					if(existingChangeImpact.getSql().get(0).equals("Since the SQL is automatically generated based on the objects and synonyms in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.")) {
						existingChangeImpact.getSql().remove(0);
					}

					// Reached only when the SQL list was non-empty, so a list that held just the
					// placeholder ends with the no-modifications line, while a list that started
					// empty stays empty.
					if(existingChangeImpact.getSql().size() == 0) {
						existingChangeImpact.getSql().add("No synonym modifications were made for the specified rules");
					}
				}
			}
		}
	}

	/**
	 * Unlike the synonym case, the update runs even when the change logged no messages, passing
	 * the no permission modifications text as its extra argument.
	 */
	private void handleAutoPermissionWarnings(Change change, ChangeSet changeSet, Database database) {
		if(!(change instanceof AutoPermissionForObjectsChange)) {
			return;
		}

		final AutoPermissionForObjectsChange autoObject = (AutoPermissionForObjectsChange) change;
		Pair pair = EMFUtil.findModelObject(change, changeSet, changeSetContainers);
		if(pair != null) {

			String dbmsName = database.getShortName();
			ChangeImpact changeImpact = ChangeImpactUtil.createChangeImpactReportItem(change, changeSet,
					null, database, dbmsName, pair);
			ChangeImpact existingChangeImpact = ChangeImpactUtil.findExistingChangeImpact(changeImpacts, changeImpact);
			if(existingChangeImpact != null) {
				ChangeImpactUtil.updateExistingDynamicSQLChangeImpactMessages(autoObject.getLogMessages(), existingChangeImpact, "No permission modifications were made for the specified rules");
			}
		}
	}

	@Override
	public void willRun(final ChangeSet changeset,
			final DatabaseChangeLog databasechangelog, final Database database,
			final ChangeSet.RunStatus runstatus) {
		// Recording is skipped without a deploy result, but the monitor and the current change set
		// below are still updated.
		if (deployResult != null) {
			deployResult.willRunChangeSets().add(changeset);
		}
		if (monitor != null) {
			String template = "Deploying change set %d of %d...";
			// Pre-increment makes the first announcement read "Deploying change set 1 of N".
			String message =String.format(template, ++count, changeSetCount);
			monitor.setTaskName(message);
		}
		// The precondition callbacks read this to decide which impacts to adjust.
		this.currentChangeSet = changeset;
		this.currentDatabase = database;
	}

	@Override
	public void ran(final ChangeSet changeset,
			final DatabaseChangeLog databasechangelog, final Database database,
			final ChangeSet.ExecType execType) {
		if (deployResult != null) {
			deployResult.runChangeSets().add(changeset);
			// Each command output change logs its output and output file path, or a placeholder
			// when no file was created.
			for (Change change : changeset.getChanges()) {
				if(change instanceof CommandOutputGenerator) {
					CommandOutputGenerator command = (CommandOutputGenerator)change;
					File commandOutputFile = command.getCommandOutputFile();
					String absolutePath = (commandOutputFile != null) ? commandOutputFile.getAbsolutePath() : "(no command output file created)";
					logger.info(String.format("Successfully executed SQL script -- see the command output file located at \n %s \n Command output:\n %s ", absolutePath, command.getCommandOutput()));
				}
			}
		}
	}

	@Override
	public void runFailed(ChangeSet changeset,
			DatabaseChangeLog databasechangelog, Database database, Exception e) {
		if (deployResult != null) {
			FailedChangeSet failedChangeSet = new FailedChangeSet(changeset, e);
			// If several changes generate output, each later one overwrites the output and file
			// name set by an earlier one.
			for (Change change : changeset.getChanges()) {
				if(change instanceof CommandOutputGenerator) {
					Pair pair = EMFUtil.findModelObject(change, changeset, changeSetContainers);
					if(pair != null) {
						CommandOutputGenerator command = (CommandOutputGenerator)change;
						failedChangeSet.setCommandOutput(command.getCommandOutput());
						failedChangeSet.setCommandOutputFilename(command.getCommandOutputFilename());
						File commandOutputFile = command.getCommandOutputFile();
						String absolutePath = (commandOutputFile != null) ? commandOutputFile.getAbsolutePath() : "(no command output file created)";
						logger.error(new StringBuilder("Error executing SQL script.  For more details, see the command output file located at:\n").append(absolutePath).toString());
					}
				}
			}
			deployResult.failedChangeSets().add(failedChangeSet);
		}

		// The delegate is told of the failure even when there is no deploy result.
		if(quickDeployListener != null) {
			quickDeployListener.runFailed(changeset, databasechangelog, database, e);
		}
	}

	@Override
	public void rolledBack(final ChangeSet changeset,
			final DatabaseChangeLog databasechangelog, final Database database) {
		if (deployResult != null) {
			deployResult.rolledbackChangeSets().add(changeset);
		}
	}

	@Override
	public void preconditionErrored(PreconditionErrorException error,
			PreconditionContainer.ErrorOption onError) {
		// Expects willRun(ChangeSet) to have set currentChangeSet. Only CONTINUE changes the
		// impacts, dropping every impact of the current change set; other options are only logged.
		logger.debug(new StringBuilder("While checking preconditions for changeset with id ").append(currentChangeSet.getId()).append(" there was a precondition error. The action is ").append(onError).toString());
		if(onError == PreconditionContainer.ErrorOption.CONTINUE) {
			removeMatchingImpacts();
		}

	}

	@Override
	public void preconditionFailed(PreconditionFailedException error,
			PreconditionContainer.FailOption onFail) {
		logger.debug(new StringBuilder("While checking preconditions for changeset with id ").append(currentChangeSet.getId()).append(" there was a precondition failure. The action is ").append(onFail).toString());
		// CONTINUE drops the change set's impacts, WARN annotates them, and MARK_RAN annotates the
		// non-precondition ones; any other option is only logged.
		if(PreconditionContainer.FailOption.CONTINUE.equals(onFail)) {
			this.removeMatchingImpacts();
		} else if(PreconditionContainer.FailOption.WARN.equals(onFail)) {
			this.modifyMatchingImpactsForPrecondition();
		} else if(PreconditionContainer.FailOption.MARK_RAN.equals(onFail)) {
			this.modifyMatchingImpactsForMarkRanPrecondition();
		}
	}

	@Override
	public ChangeSet getLastChangeSet() {
		return lastChangeSet;
	}

	@Override
	public Change getLastChange() {
		return lastChange;
	}

	@Override
	public ChangeSet getCurrentChangeSet() {
		return currentChangeSet;
	}

	@Override
	public Change getCurrentChange() {
		return currentChange;
	}

	private void removeMatchingImpacts() {
		// Removal is by each impact's key string, so this change set's entries leave the map
		// entirely.
		List<ChangeImpact> matchingChangeImpacts = ChangeImpactUtil.findChangeImpactsForChangeset(changeImpacts, currentChangeSet);
		for(ChangeImpact changeImpact: matchingChangeImpacts) {
			changeImpacts.removeKey(changeImpact.getKeyString());
		}
	}

	private void modifyMatchingImpactsForPrecondition() {
		List<ChangeImpact> matchingChangeImpacts = ChangeImpactUtil.findChangeImpactsForChangeset(changeImpacts, currentChangeSet);
		for(ChangeImpact changeImpact: matchingChangeImpacts) {
			List<Message> messages = changeImpact.getMessages();
			Message m = ForecastModelFactory.eINSTANCE.createMessage();
			m.setLevel(Level.WARNING);
			// Entries whose change text contains "Precondition:" describe the precondition itself
			// and get the failure text; others are told they will not run. There is no duplicate
			// check here, so a repeated WARN adds another message.
			if (changeImpact.getChange().contains("Precondition:")) {
				m.setText("Precondition failed");
			} else {
				m.setText("Change will not be executed due to precondition");
			}
			messages.add(m);
		}
	}

	private void modifyMatchingImpactsForMarkRanPrecondition() {
		final String messageText = "Change will not be executed and mark as ran due to precondition failed";
		List<ChangeImpact> matchingChangeImpacts = ChangeImpactUtil.findChangeImpactsForChangeset(changeImpacts, currentChangeSet);
		for(ChangeImpact changeImpact: matchingChangeImpacts) {
			// Precondition entries are skipped, and the duplicate check keeps repeated MARK_RAN
			// callbacks from stacking identical warnings.
			if (changeImpact.getChange().contains("Precondition:")) {
				continue;
			}
			List<Message> messages = changeImpact.getMessages();
			if (containsMessage(messages, messageText)) {
				continue;
			}
			Message message = ForecastModelFactory.eINSTANCE.createMessage();
			message.setLevel(Level.WARNING);
			message.setText(messageText);
			messages.add(message);
		}
	}

	/**
	 * Exact, case-sensitive match on the text; a message with null text never matches because
	 * equals is called on messageText.
	 */
	private boolean containsMessage(List<Message> messages, String messageText) {
		for (Message message : messages) {
			if (messageText.equals(message.getText())) {
				return true;
			}
		}
		return false;
	}
}
