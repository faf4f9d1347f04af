/*
 * Checked exception whose message says a driver has neither a service nor a jar.
 */
package com.dradedex.hammer.core.driver;

public class NoSuchDriverException extends Exception {
    private static final long serialVersionUID = 1L;

    public NoSuchDriverException(String driverName) {
        super("No service or jar for " + driverName);
    }
}
