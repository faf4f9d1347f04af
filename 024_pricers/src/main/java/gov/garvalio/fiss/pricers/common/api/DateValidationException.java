package gov.garvalio.fiss.pricers.common.api;

import java.util.List;

@Deprecated(since = "10.0.0", forRemoval = true)
public class DateValidationException extends Exception {
	
	private final List<String> invalid;
	
	/**
	 * DateValidationException
	 *
	 * message: the exception message
	 * invalid: list of invalid values
	 */
	public DateValidationException(String message, List<String> invalid) {
		super(message);
		// Keeps the caller's list itself, so later changes to it show through getInvalid.
		this.invalid = invalid;
	}
	
	public List<String> getInvalid() {
		return invalid;
	}

}
