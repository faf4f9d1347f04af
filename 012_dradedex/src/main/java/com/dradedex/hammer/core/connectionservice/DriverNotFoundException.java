/*
 * Checked exception that records which driver class name had no driver service.
 */
package com.dradedex.hammer.core.connectionservice;

public class DriverNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Public so handlers can read the name without parsing the message.
     */
    public final String driverClassName;

    public DriverNotFoundException(String driverClassName) {
        super("driver service not found for " + driverClassName);
        this.driverClassName = driverClassName;
    }
}
