/*
 * Turns a stream of per-change forecast callbacks into one monitor update per change set, counting
 * change sets toward a target. resetWork starts a new counted phase with its own prefix and
 * target.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.dbsim.api.Pair;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class DradedexForecastListener implements ForecastListener {
	private JobMonitor monitor;
	private int targetCount;
	private int runningCount;
	private String taskPrefix;

	private ChangeSetType previousChangeSet;

	public DradedexForecastListener(final JobMonitor monitor, final String taskPrefix, final int targetCount) {
		this.monitor = monitor;
		this.taskPrefix = taskPrefix;
		this.targetCount = targetCount;
		this.runningCount = 0;
	}

	@Override
	public void changeForecasted(Pair changePair) {
		if (monitor != null) {
			ChangeSetType changeSet = changePair.getChangeSet();
			// The first call counts its change set as 1 and then returns at the identity check
			// below without a message.
			if(previousChangeSet == null) {
				previousChangeSet = changeSet;
				this.runningCount++;
			}
			// Compared by reference: changes from sets A, A, B give counts 1, 1, 2, with a single
			// message "... change set 2 of N" on B.
			if(changeSet == previousChangeSet) {
				//only increment count on change of change set
				return;
			}
			previousChangeSet = changeSet;
			this.runningCount++;

			String template = "%s change set %d of %d...%nAssessing impact of %s::%s";
			String message =String.format(template, taskPrefix, runningCount, targetCount, changeSet.getId(), changeSet.getAuthor());

			monitor.setSubTask(message);
			monitor.incrementWork(1);
		}
	}

	@Override
	public void resetWork(String taskPrefix, int targetCount) {
		// The count restarts at zero while previousChangeSet is kept.
		runningCount = 0;
		this.taskPrefix = taskPrefix;
		this.targetCount = targetCount;
		if(monitor != null) {
			monitor.setSubTask("");
		}
	}
}
