/*
 * Checked exception that carries a message, a cause, or both, passing each to the matching
 * Exception constructor.
 */
package com.dradedex.hammer.core.profile.service;

public class ProfilingException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProfilingException(Throwable t){
		super(t);
	}
	
	public ProfilingException(String message){
		super(message);
	}
	
	public ProfilingException(String message, Throwable t){
		super(message, t);
	}
}
