/*
 * Packages a single JDBC Driver.connect call as a Callable, with its driver, URL and properties
 * fixed at construction, so it can be submitted to an executor.
 */
package com.dradedex.hammer.core.connectionservice;

import com.dradedex.hammer.core.utils.PasswordStripping;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.Callable;

public class TimeLimitedConnectCall<T> implements Callable<Connection> {

    private final Driver driverObject;
    private final String url;
    private final Properties driverProperties;

    public TimeLimitedConnectCall(Driver driverObject, String url, Properties driverProperties) {
        this.driverObject = driverObject;
        this.url = url;
        this.driverProperties = driverProperties;
    }

    @Override
    public Connection call() {
        Connection connection = null;
        try {
            // Under JDBC, connect returns null when the driver does not accept this URL, and that
            // null is passed back as is.
            connection = driverObject.connect(url, driverProperties);
        } catch (SQLException e) {
            // The SQLException is rethrown unchecked and kept as the cause; the URL goes through
            // PasswordStripping before it enters the message.
            throw new RuntimeException("Connection could not be created to ["
                    + PasswordStripping.prepareCredentialsForPresentation(url) + "] due to " + e.getMessage(), e);
        }

        return connection;
    }

}
