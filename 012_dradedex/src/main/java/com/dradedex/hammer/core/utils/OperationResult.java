/*
 * Holds the outcome of an operation: a success flag, a message, an optional throwable and a help
 * message, all changeable through setters.
 */
package com.dradedex.hammer.core.utils;

public class OperationResult {

	private boolean operationSuccessful;
	private String message;
	private Throwable throwable;
	private String helpMessage;

	/**
	 * A successCode of 0 means success, and any other value means failure.
	 */
	public OperationResult(int successCode, String message, Throwable throwable) {
		if (successCode == 0) {
			operationSuccessful = true;
		} else {
			operationSuccessful = false;
		}
		this.message = message;
		this.throwable = throwable;
	}

	/**
	 * Uses code 1, so a new result starts out unsuccessful with no message or throwable.
	 */
	public OperationResult() {
		this(1, null, null);
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public String getMessage() {
		return message;
	}

	public String getHelpMessage() {
		return helpMessage;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isOperationSuccessful() {
		return operationSuccessful;
	}

	public void setOperationSuccessful(boolean operationSuccessful) {
		this.operationSuccessful = operationSuccessful;
	}

	@Override
	public String toString() {
		// Only the flag and the message are included, not the throwable or the help message.
		return "OperationResult [operationSuccessful=" + operationSuccessful + ", message=" + message + "]";
	}

	public void setHelpMessage(String helpMessage) {
		this.helpMessage = helpMessage;
	}

}
