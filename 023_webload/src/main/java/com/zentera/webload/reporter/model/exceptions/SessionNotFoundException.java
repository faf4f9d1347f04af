/*
 * Checked exception extending Exception directly rather than LoadException, so a LoadException
 * handler does not catch it; its constructors only forward message and cause.
 */
package com.zentera.webload.reporter.model.exceptions;

public class SessionNotFoundException extends Exception {
	private static final long serialVersionUID = -8959519843200195143L;

	public SessionNotFoundException() {
		super();
	}
	
	public SessionNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public SessionNotFoundException(String message) {
		super(message);
	}

	public SessionNotFoundException(Throwable cause) {
		super(cause);
	}
}
