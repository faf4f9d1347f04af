/*
 * Receives task and subtask labels and supplies a Liquibase snapshot listener.
 */
package com.dradedex.hammer.core.listener;

import liquibase.snapshot.SnapshotListener;

public interface DiffServiceListener {
	void setTask(String task);
	void setSubTask(String subTask);
	SnapshotListener getSnapshotListener();
}
