/*
 * Mutable, list-backed implementation of DeployResult. Every list field starts empty, and its
 * accessor returns the field itself, so callers record change sets, changes and log messages by
 * adding to the returned lists. Scalar state is plain get and set, with two exceptions. The
 * summary grows only by appending or prepending. The start and stop times are copied on the way in
 * and out, so outside Date objects cannot alter the stored values.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Date;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;

import org.apache.commons.lang3.StringUtils;

public class DeployResultImpl implements DeployResult {

	private String user;
	private ActionType action;

	/**
	 * When the three-argument constructor gets a non-null list, that same list object is kept.
	 * setConflicts then clears and refills the caller's list.
	 */
	private List<RanChangeSet> conflicts = Lists.newArrayList();
	private List<ChangeSet> runChangeSets = Lists.newArrayList();
	private List<FailedChangeSet> failedChangeSets = Lists.newArrayList();
	private List<ChangeSet> willRunChangeSets = Lists.newArrayList();
	private List<ChangeSet> rolledbackChangeSets = Lists.newArrayList();
	private List<RanChangeSet> labelRolledBackChangeSets = Lists.newArrayList();
	private List<Change> ranChanges = Lists.newArrayList();
	private List<ChangeResult> willRunChanges = Lists.newArrayList();
	private List<ChangeSet> unrollbackableChanges = Lists.newArrayList();
	private List<ChangeSet> willRollbackChanges = Lists.newArrayList();
	private String lastLabel;
	private File rollbackScript;

	/**
	 * A result counts as failed until setRunSuccessful says otherwise. Rollback is allowed until
	 * setCanRollback(false) is called.
	 */
	private boolean isSuccessful = false;
	private boolean canRollback = true;

	private List<Message> log = Lists.newArrayList();

	private Exception exception = null;

	private String summaryMessage;

	private Date startTime;
	private Date stopTime;
	private boolean wasSqlGenerated;
	private File logFileDir;
	private String deploymentId;

	public DeployResultImpl(ActionType action, String user) {
		this(action, user, null);
	}

	public DeployResultImpl(ActionType action, String user, List<RanChangeSet> conflicts) {
		this.action = action;
		this.user = user;
		// A null argument keeps the empty list made by the field initializer.
		if (conflicts != null) {
			this.conflicts = conflicts;
		}
	}


	@Override
	public void setRunSuccessful(boolean b, String message) {
		// The flag is set every time, even when the message is null and appendSummaryMessage
		// ignores it.
		this.isSuccessful = b;
		this.appendSummaryMessage(message);
	}

	@Override
	public boolean isRunSuccessful() {
		return this.isSuccessful;
	}

	@Override
	public void setCanRollback(boolean isCanRollback) {
		this.canRollback = isCanRollback;
	}

	@Override
	public boolean isCanRollback() {
		return this.canRollback;
	}

	@Override
	public String getLastLabel() {
		return lastLabel;
	}

	@Override
	public void setLastLabel(String lastLabel) {
		this.lastLabel = lastLabel;
	}

	@Override
	public File getRollbackScript() {
		return rollbackScript;
	}

	@Override
	public void setRollbackScript(File rollbackScript) {
		this.rollbackScript = rollbackScript;
	}

	@Override
	public List<ChangeSet> getUnrollbackable() {
		return unrollbackableChanges;
	}


	@Override
	public List<Message> getLog() {
		return log;
	}

	@Override
	public String getUser() {
		return user;
	}

	/**
	 * What kind of action was performed
	 */
	@Override
	public ActionType getAction() {
		return action;
	}

	@Override
	public List<FailedChangeSet> failedChangeSets() {
		return this.failedChangeSets;
	}

	@Override
	public List<ChangeSet> runChangeSets() {
		return runChangeSets;
	}

	@Override
	public List<ChangeSet> willRunChangeSets() {
		return this.willRunChangeSets;
	}

	@Override
	public List<ChangeSet> rolledbackChangeSets() {
		return rolledbackChangeSets;
	}

	@Override
	public List<RanChangeSet> rolledBackRanChangeSets() {
		return labelRolledBackChangeSets;
	}

	@Override
	public List<ChangeResult> willRunChanges() {
		return willRunChanges;
	}

	@Override
	public List<Change> ranChanges() {
		return ranChanges;
	}

	@Override
	public List<ChangeSet> willRollbackChanges() {
		return willRollbackChanges;
	}

	@Override
	public void setException(Exception ex) {
		this.exception = ex;
	}

	@Override
	public Exception getException() {
		return this.exception;
	}

	@Override
	public void setConflicts(List<RanChangeSet> matches) {
		// Clearing first makes the list hold exactly the given matches. A null argument throws
		// NullPointerException from addAll after the list has already been emptied.
		this.conflicts.clear();
		this.conflicts.addAll(matches);
	}

	@Override
	public String getSummaryMessage() {
		return this.summaryMessage;
	}

	@Override
	public void appendSummaryMessage(String newMessage) {
		// A null message is ignored, and an empty or unset summary is simply replaced. Otherwise
		// the two are joined with the platform line separator. Appending "A" and then "B" to a
		// fresh result gives "A", and then "A", a line break and "B".
		if (newMessage == null) {
			return;
		}
		if (StringUtils.isEmpty(this.summaryMessage)) {
			this.summaryMessage = newMessage;
		} else {
			this.summaryMessage = String.format("%s%n%s", this.summaryMessage, newMessage);
		}
	}

	@Override
	public void prependSummaryMessage(String newMessage) {
		// Mirrors appendSummaryMessage but puts the new text first. Prepending "C" to a summary of
		// "A" and "B" yields C, A and B on separate lines.
		if (newMessage == null) {
			return;
		}
		if (StringUtils.isEmpty(this.summaryMessage)) {
			this.summaryMessage = newMessage;
		} else {
			this.summaryMessage = String.format("%s%n%s", newMessage, this.summaryMessage);
		}
	}

	@Override
	public Date getStartTime() {
		// Returns null if the time was never set, otherwise a new copy, so callers cannot change
		// the stored time.
		if (this.startTime == null) {
			return null;
		}
		return new Date(this.startTime.getTime());
	}

	@Override
	public void setStartTime(Date startTime) {
		// The argument is copied and must be non-null, since getTime is called on it.
		this.startTime = new Date(startTime.getTime());
	}

	@Override
	public Date getStopTime() {
		if (this.stopTime == null) {
			return null;
		}
		return new Date(this.stopTime.getTime());
	}

	@Override
	public void setStopTime(Date stopTime) {
		// Same copy-in rule as setStartTime: a null argument throws NullPointerException.
		this.stopTime = new Date(stopTime.getTime());
	}

	@Override
	public boolean wasSqlGenerated() {
		return this.wasSqlGenerated;
	}

	@Override
	public void setWasSqlGenerated(boolean wasGenerated) {
		this.wasSqlGenerated = wasGenerated;
	}

	@Override
	public File getLogFileDir() {
		return this.logFileDir;
	}

	@Override
	public void setLogFileDir(File logFileDir) {
		this.logFileDir = logFileDir;
	}

	@Override
	public String getDeploymentId() {
		return this.deploymentId;
	}

	@Override
	public void setDeploymentId(String deploymentId) {
		this.deploymentId = deploymentId;
	}
}
