package com.dradedex.hammer.core.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple utility to time the actions taken by Hammer. The intended use case is during an operation, 
 * it could take "minutes" so that issues are easier to debug.
 * 
 * Basic usage is:
 * <pre>
 * {@code
 * try (SimpleTimer timer = new SimpleTimer("operation")) {
 *  ...do some operation
 * }
 * }
 * </pre>
 *
 */
public class SimpleTimer implements AutoCloseable {

	private static final double NANOS_PER_SECOND = 1e9d;
	private final String operation;
	long startTime;
	final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	* Constructor
	* Log the operation name and start the timer
	* 
	* @param operation The name of operation to get run times for
	*/
	public SimpleTimer(String operation) {
		this.operation = operation;
		// nanoTime is used rather than wall-clock time, so the elapsed value stays valid if the
		// system clock changes during the operation.
		this.startTime = System.nanoTime();
		logger.debug(String.format("Beginning: %s", operation));
	}

	/**
	* Compute total time from beginning and log it out
	*/
	@Override
	public void close() {
		long endTime = System.nanoTime();
		long elapsedNano = endTime - startTime;
		// For example, 1,500,000,000 elapsed nanoseconds logs as 1.5000 seconds; the name is
		// right-aligned in 50 columns so timings line up in the debug log.
		double elapsedSeconds = ((double) elapsedNano / NANOS_PER_SECOND);
		logger.debug(String.format("%50s took %10.4f seconds", operation, elapsedSeconds));
	}
}
