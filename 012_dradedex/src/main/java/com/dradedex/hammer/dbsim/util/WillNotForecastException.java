package com.dradedex.hammer.dbsim.util;

/**
 * Exception for Changes that are not supported for forecasting
 */
public class WillNotForecastException extends DbChangeException {
	
	private static final long serialVersionUID = 2L;

	/**
	 * The change description becomes the exception message.
	 */
	public WillNotForecastException(String change) {
		super(change);
	}
}
