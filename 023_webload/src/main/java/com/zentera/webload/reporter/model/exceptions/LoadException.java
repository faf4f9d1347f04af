/*
 * Checked exception thrown by the loading code here when XML is missing, duplicated or malformed;
 * its four constructors only pass message and cause to Exception.
 */
package com.zentera.webload.reporter.model.exceptions;

public class LoadException extends Exception {

	private static final long serialVersionUID = 6639640027882721659L;

	public LoadException() {
		super();
	}

	public LoadException(String message, Throwable cause) {
		super(message, cause);
	}

	public LoadException(String message) {
		super(message);
	}

	public LoadException(Throwable cause) {
		super(cause);
	}

}
