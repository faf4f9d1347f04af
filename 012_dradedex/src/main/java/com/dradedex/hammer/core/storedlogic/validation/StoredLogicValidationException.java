/*
 * Checked exception that wraps another exception as its cause; Throwable derives its message from
 * that cause.
 */
package com.dradedex.hammer.core.storedlogic.validation;

public class StoredLogicValidationException extends Exception {

	private static final long serialVersionUID = 8699138442951924707L;

	public StoredLogicValidationException(Exception e) {
		super(e);
	}

}
