/*
 * Checked exception that holds just the given text as its message, so callers must catch or
 * declare it.
 */
package br.com.belrelia.pbm.calmevo.rest.exception;

public class DefaultException extends Exception {
	public DefaultException(String exception){
		super(exception);
	}
}
