/*
 * Collects each change set marked as ran during a changelog sync, in callback order, and reports
 * each one to an optional monitor, advancing its work by one per change set.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.hammer.core.JobMonitor;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.visitor.ChangeLogSyncListener;
import liquibase.database.Database;

public class DradedexChangeLogSyncListener implements ChangeLogSyncListener {
	private JobMonitor monitor;
	private int targetCount;
	private int count;
	private List<ChangeSet> changeSets;

	public DradedexChangeLogSyncListener(final JobMonitor monitor, final int targetCount){
		this.changeSets = Lists.newArrayList();
		this.monitor = monitor;
		this.targetCount = targetCount;
		this.count = 0;
	}

	@Override
	public void markedRan(final ChangeSet changeSet, final DatabaseChangeLog changeLog,
			final Database database) {
		this.changeSets.add(changeSet);
		// The count advances even without a monitor; the third call with a target of 10 reads
		// "Synchronized Change Set #3 of 10" followed by id and author.
		String message ="Synchronized Change Set #" + (++count) + " of " + targetCount
				+ "\n" + changeSet.getId() + " : " + changeSet.getAuthor();
		if (monitor != null) {
			monitor.setSubTask(message);
			monitor.incrementWork(1);
		}
	}

	/**
	 * Returns the internal list itself, so callers see later additions.
	 */
	public List<ChangeSet> getChangeSets() {
		return this.changeSets;
	}

}
