/*
 * Checked exception that the driver manager and consumer throw when a driver cannot be created,
 * wrapping the cause.
 */
package com.dradedex.hammer.core.driver;

public class DriverCreationException extends Exception {

    private static final long serialVersionUID = 1L;

    public DriverCreationException(String string, Exception ex) {
        super(string, ex);
    }

}
