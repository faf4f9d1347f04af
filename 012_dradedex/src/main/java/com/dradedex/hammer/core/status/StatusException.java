/*
 * Checked exception for status lookups, carrying a message and optionally a cause; StatusService
 * methods declare it.
 */
package com.dradedex.hammer.core.status;

public class StatusException extends Exception {

    private static final long serialVersionUID = 1L;

    public StatusException(String string) {
        super(string);
    }

    public StatusException(String string, Throwable t) {
    	super(string, t);
    }

}
