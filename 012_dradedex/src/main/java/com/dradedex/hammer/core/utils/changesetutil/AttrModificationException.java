/*
 * Checked exception raised while applying an attribute modification to a changelog container. Each
 * constructor passes its arguments straight to the matching Exception constructor.
 */
package com.dradedex.hammer.core.utils.changesetutil;

public class AttrModificationException extends Exception {

	public AttrModificationException() {
	}

	public AttrModificationException(String message) {
		super(message);
	}

	public AttrModificationException(String message, Throwable cause) {
		super(message, cause);
	}

	public AttrModificationException(Throwable cause) {
		super(cause);
	}

	public AttrModificationException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
