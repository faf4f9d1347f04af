/*
 * Checked exception for diff failures, built from a message, a cause, or both, each passed
 * straight to Exception.
 */
package com.dradedex.hammer.core.diff;

public class DiffException extends Exception {

	private static final long serialVersionUID = 1L;

	public DiffException(Throwable e) {
		super(e);
	}

	public DiffException(String string) {
		super(string);
	}

	public DiffException(String string, Throwable e) {
		super(string, e);
	}

}
