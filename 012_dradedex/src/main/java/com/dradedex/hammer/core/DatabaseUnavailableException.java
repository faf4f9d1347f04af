/*
 * Checked exception with no fields of its own, built either empty or from a message and a wrapped
 * cause.
 */
package com.dradedex.hammer.core;

public class DatabaseUnavailableException extends Exception {

    public DatabaseUnavailableException() {
        super();
    }

    public DatabaseUnavailableException(String string, Exception e) {
        super(string, e);
    }

}
