/*
 * Contract for the outcome record of one run. It holds who ran which action, whether it succeeded
 * and can be rolled back, and the change sets and changes that were planned, run, failed or rolled
 * back. It also holds a summary message, start and stop times, a log, and the rollback-script and
 * log-directory files. The record is filled through its setters and the lists its accessors
 * return, and read back through its getters.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.hammer.core.status.FailedChangeSet;

import java.io.File;
import java.util.Date;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;

public interface DeployResult {

	/**
	 * Fixed explanatory text that ends in an HTML line break, so it shows as its own line when
	 * placed in HTML output.
	 */
	public final static String SQL_SERVER_MESSAGE = "Deferred name resolution can only be used when you reference nonexistent table objects. All other objects must exist at the time the stored procedure is created. For example, when you reference an existing table in a stored procedure you cannot list non-existent columns for that table.<br/>";

	/**
	 * Sets the success flag and also adds the message to the summary. In DeployResultImpl a null
	 * message leaves the summary unchanged.
	 */
	void setRunSuccessful(boolean success, String message);

	public boolean isRunSuccessful();
	
	public void setCanRollback(boolean rollback);
	
	public boolean isCanRollback();

	public String getLastLabel();
	public void setLastLabel(String label);

	public File getRollbackScript();
	public void setRollbackScript(File script);

	public List<ChangeSet> getUnrollbackable();

	public List<Message> getLog();

	public String getUser();

	/**
	 * The kind of action that was performed.
	 */
	public ActionType getAction();

	/**
	 * Replaces the recorded conflicting ran change sets with the given ones.
	 */
	public void setConflicts(List<RanChangeSet> deployedChangeSets) ;

	public void setException(Exception ex);

	public Exception getException();

	public String getSummaryMessage();

	/**
	 * Append puts the new text after the existing summary and prepend puts it before. Either way
	 * the two parts are separated by a line break.
	 */
	public void appendSummaryMessage(String message);

	public void prependSummaryMessage(String message);

	public List<ChangeSet> willRunChangeSets();

	public List<ChangeSet> runChangeSets();

	public List<FailedChangeSet> failedChangeSets();

	public List<ChangeSet> rolledbackChangeSets();

	public List<RanChangeSet> rolledBackRanChangeSets();

	public List<ChangeResult> willRunChanges();

	public List<Change> ranChanges();

	public List<ChangeSet> willRollbackChanges();

	public Date getStartTime();
	public void setStartTime(Date startTime);

	public Date getStopTime();
	public void setStopTime(Date stopTime);

	public boolean wasSqlGenerated();
	public void setWasSqlGenerated(boolean wasSqlGenerated);

	public File getLogFileDir();
	public void setLogFileDir(File logFileDir);

	public String getDeploymentId();
	public void setDeploymentId(String deploymentId);
}
