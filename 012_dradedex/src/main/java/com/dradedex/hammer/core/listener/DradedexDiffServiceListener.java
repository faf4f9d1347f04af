/*
 * Forwards task and subtask text to an optional JobMonitor, dropping it when none is given, and
 * hands out one snapshot listener built on the same monitor.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.hammer.core.JobMonitor;

import liquibase.snapshot.SnapshotListener;

public class DradedexDiffServiceListener implements DiffServiceListener {
	private JobMonitor monitor;
	private SnapshotListener listener;

	public DradedexDiffServiceListener(final JobMonitor jobMonitor) {
		this.monitor = jobMonitor;
		// Created once per instance, so every getSnapshotListener call returns this same object.
		this.listener = new DradedexSnapshotListener(jobMonitor);
	}
	@Override
	public void setTask(final String message) {
		if (monitor != null) {
			monitor.setTaskName(message);
		}

	}

	@Override
	public void setSubTask(final String message) {
		if (monitor != null) {
			monitor.setSubTask(message);
		}

	}

	@Override
	public SnapshotListener getSnapshotListener() {
		return listener;
	}

}
