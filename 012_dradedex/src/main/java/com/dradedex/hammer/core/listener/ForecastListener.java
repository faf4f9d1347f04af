package com.dradedex.hammer.core.listener;

import com.dradedex.hammer.dbsim.api.Pair;

/**
 * {@code ForecastListener}
 * 
 * Use this class in place of the {@link liquibase.change.ChangeExecListener}
 * for the forecast operation. Since forecast does not run on an actual database
 * we do not need as many operations available from the full
 * {@link liquibase.change.ChangeExecListener} interface. Implement this
 * interface in order to monitor changes as they are processed by the forecast
 * operation.
 *
 */
public interface ForecastListener {

	/**
	 * Method which is called each time that forecast operation has forecasted a
	 * change.
	 * 
	 * @param pair
	 *            the object that holds the forecasted changes and the associated
	 *            model objects
	 */
	void changeForecasted(Pair pair);
	
	/**
	 * Starts a new progress phase with the given message and total.
	 */
	void resetWork(String message, int totalTaskCount);
}
