package com.dradedex.hammer.core;

/**
 * Receives progress, messages and cancel checks from a long-running job.
 */
public interface JobMonitor  {

	void setTaskName(String message);

	/**
	 * Any text that should be shown as the sub-task, but not logged (for example file names or other progress information)
	 */
	void setSubTask(String message);

	/**
	 * Any text that should be logged as it indicates an event
	 */
	void setLoggableMessage(String message);
	String getLoggableMessage();

	/**
	 * Adds completed units to the work total set by resetWork.
	 */
	void incrementWork(int workCompleted);

	/**
	 * Begins a new unit of work with its message and the number of units expected.
	 */
	void resetWork(String message, int units);

	String getLastSubTaskMessage();

	String getLastTaskMessage();

	boolean isCancelled();

	void setCancellable(boolean cancellable);

	int getTotalCount();

}
