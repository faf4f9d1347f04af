/*
 * Checked exception, carrying only a message, for a failed database change.
 */
package com.dradedex.hammer.dbsim.util;

public class DbChangeException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbChangeException(String message) {
        super(message);
    }

}
