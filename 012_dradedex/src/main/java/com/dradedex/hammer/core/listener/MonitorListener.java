/*
 * Turns Liquibase execution callbacks into progress text on a JobMonitor, answering the remaining
 * DradedexChangeExecListener methods with no-ops, nulls or an empty list. reset should run first
 * so the total and operation label come from the monitor. Each changeset start then sets the task
 * name with a running counter, and each change that ran sets the subtask and advances work when
 * its changeset differs from the previous change's.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.JobMonitor;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.precondition.core.PreconditionContainer;

import org.eclipse.emf.common.util.EMap;

public class MonitorListener implements DradedexChangeExecListener {

	/**
	 * Running changeset number shown in the task name; reset leaves it unchanged.
	 */
	private int count;
	private int totalCount;
	private String operation;
	private final JobMonitor monitor;
	private ChangeSet lastChangeSet;

	public MonitorListener(JobMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void reset() {
		lastChangeSet = null;
		if(null != monitor){
			totalCount = monitor.getTotalCount();
			operation = monitor.getLastTaskMessage();
		}
	}

	@Override
	public void setGenSqlForChangeImpact(ChangeImpact changeImpact, List<String> sqlForChangeImpact) {
		
	}

	@Override
	public void setChangeImpacts(EMap<String, ChangeImpact> changeImpacts) {
		
	}

	@Override
	public void willRun(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
		// The first change seen seeds lastChangeSet, so changes of the first changeset add no
		// work.
		if (lastChangeSet == null) {
			lastChangeSet = changeSet;
		}
	}

	@Override
	public void willRun(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database,
			ChangeSet.RunStatus runStatus) {

		if (null != monitor) {
			String template = "%s for change set %d of %d...";
			// Example: operation "Deploying", third changeset of 10, gives "Deploying for change
			// set 3 of 10...".
			String message = String.format(template, operation, ++count, totalCount);
			monitor.setTaskName(message);
		}
	}

	@Override
	public void runFailed(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Exception e) {
		
	}

	@Override
	public void rolledBack(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database) {
		
	}

	@Override
	public List<ChangeImpact> getAdditionalChangeImpacts() {
		return Lists.newArrayList();
	}

	@Override
	public void ran(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
		if (null != monitor) {
			String template = "%s::%s: %s";
			// Shows "id::author: message" with every " created" removed from the change's
			// confirmation text.
			String message = String.format(template, changeSet.getId(), changeSet.getAuthor(), change.getConfirmationMessage().replaceAll(" created", ""));
			monitor.setSubTask(message);

			// Work advances once per changeset boundary, when id or author differs from the
			// previous change's changeset.
			if (lastChangeSet != null && (!changeSet.getId().equals(lastChangeSet.getId())
					|| !changeSet.getAuthor().equals(lastChangeSet.getAuthor()))) {
				monitor.incrementWork(1);
			}
		}

		lastChangeSet = changeSet;
	}

	@Override
	public void ran(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database,
			ChangeSet.ExecType execType) {
		
	}

	@Override
	public void preconditionFailed(PreconditionFailedException error, PreconditionContainer.FailOption onFail) {
		
	}

	@Override
	public void preconditionErrored(PreconditionErrorException error, PreconditionContainer.ErrorOption onError) {
		
	}

	/**
	 * These getters return null because this listener tracks no current or last state for callers.
	 */
	@Override
	public ChangeSet getLastChangeSet() {
		return null;
	}

	@Override
	public Change getLastChange() {
		return null;
	}

	@Override
	public ChangeSet getCurrentChangeSet() {
		return null;
	}

	@Override
	public Change getCurrentChange() {
		return null;
	}

	@Override
	public DeployResult getDeployResult() {
		return null;
	}

}
