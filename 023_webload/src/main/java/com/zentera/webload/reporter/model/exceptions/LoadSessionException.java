/*
 * Subtype of LoadException, so any code catching LoadException also catches this; its four
 * constructors only forward message and cause upward.
 */
package com.zentera.webload.reporter.model.exceptions;

public class LoadSessionException extends LoadException{

	private static final long serialVersionUID = 2273540550152252667L;
	
	public LoadSessionException() {
		super();
	}
	
	public LoadSessionException(String message, Throwable cause) {
		super(message, cause);
	}

	public LoadSessionException(String message) {
		super(message);
	}

	public LoadSessionException(Throwable cause) {
		super(cause);
	}

}
