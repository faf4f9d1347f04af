package com.dradedex.hammer.core.listener;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.container.ChangeSetContainer;

import java.util.List;

/**
 * {@code IntegratedListenerContainer}
 * 
 * Container to hold the {@link DradedexChangeExecListener} and
 * {@link DradedexForecastListener} used across forecast and deploy operations.
 *
 */
public class IntegratedListenerContainer {
	
	/**
	 * The {@link ForecastListener} implementer for the forecast operation.
	 */
	private ForecastListener forecastListener;

	/**
	 * The {@link ChangeExecListener} implementer for the deploy operation.
	 */
	private DradedexChangeExecListener execListener;
	
	/**
	 * Monitor to watch the forecast and deploy operation for tracking progress
	 * and potentially cancelling the operation.
	 */
	private JobMonitor jobMonitor;
	
	/**
	 * Builds the{@link IntegratedListenerContainer} object with
	 * initialized {@link ForecastListener} and {@link ChangeExecListener}
	 * implementers.
	 * 
	 * @param jobMonitor
	 *            Monitor to track the progress of the progress for forecast and
	 *            deploy operation and also allow the ability to cancel these
	 *            operations.
	 * @param totalCount
	 *            the total amount of work or tasks there are in the progress to
	 *            be performed. This is used by the jobMonitor.
	 */
	public IntegratedListenerContainer(DeployResult result, JobMonitor jobMonitor, Project project,  int totalCount, List<ChangeSetContainer> changeSetContainers, DradedexChangeExecListener chainedListener) {
		this.jobMonitor = jobMonitor;
		execListener = new DradedexChangeExecListenerImpl(result, jobMonitor, totalCount, project, changeSetContainers, chainedListener);
		forecastListener = new DradedexForecastListener(jobMonitor,
				"Forecasting", totalCount);
	}
	
	/**
	 * Gets the {@link ForecastListener} implementer for the forecast
	 * operation.
	 * 
	 * @return the current
	 *         {@link ForecastListener} implementer for the
	 *         forecast operation
	 */
	public ForecastListener getForecastListener() {
		return forecastListener;
	}
	
	/**
	 * Gets the {@link ChangeExecListener} implementer for the deploy
	 * operation.
	 * 
	 * @return the current
	 *         {@link ChangeExecListener} implementer for the
	 *         deploy operation.
	 */
	public DradedexChangeExecListener getExecListener() {
		return execListener;
	}
	
	/**
	 * Whether the jobMonitor has been cancelled, meaning the user has requested
	 * to forcefully terminate the deploy operation.
	 * 
	 * @return <code>true</code> if the user set the jobMonitor to be cancelled,
	 *         otherwise <code>false</code>.
	 */
	public boolean isCancelled() {
		// With no monitor the operation can never be cancelled.
		return jobMonitor == null ? false : jobMonitor.isCancelled();
	}

	/**
	 * @return the monitor
	 */
	public JobMonitor getMonitor() {
		return jobMonitor;
	}
	
	/**
	 * Does nothing when no monitor was supplied.
	 */
	public void resetWork(String message, int count) {
		if (jobMonitor != null) {
			jobMonitor.resetWork(message, count);
		}
	}

	public void setCancellable(boolean state) {
		if (jobMonitor != null) {
			jobMonitor.setCancellable(state);
		}
	}
	
}
