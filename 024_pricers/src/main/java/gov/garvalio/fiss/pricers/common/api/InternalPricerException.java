/*
 * Wraps an unexpected exception from a pricer run under a fixed message.
 */
package gov.garvalio.fiss.pricers.common.api;

public class InternalPricerException extends Exception {
	
	public InternalPricerException(Exception exception) {
		super("Unexpected exception while executing pricer", exception);
	}

}
