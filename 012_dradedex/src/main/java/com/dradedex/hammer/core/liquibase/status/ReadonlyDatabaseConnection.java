package com.dradedex.hammer.core.liquibase.status;

import java.sql.Connection;

import liquibase.database.DatabaseConnection;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

/**
 * ReadOnly extension of DatabaseConnection to avoid executing any sql on database.
 */
public class ReadonlyDatabaseConnection extends JdbcConnection implements DatabaseConnection {
    private DatabaseConnection connection;

    public ReadonlyDatabaseConnection(DatabaseConnection connection) {
        // Requires a JdbcConnection; any other DatabaseConnection fails here with a
        // ClassCastException.
        super(((JdbcConnection) connection).getUnderlyingConnection());
        this.connection = connection;
    }

    /**
     * Returns the JDBC connection of the wrapped object, which is the same one handed to the
     * superclass.
     */
    @Override
    public Connection getWrappedConnection() {
        JdbcConnection jdbcConnection = (JdbcConnection) connection;
        return jdbcConnection.getUnderlyingConnection();
    }

    /**
     * Nothing done here (empty method).
     */
    @Override
    public void setAutoCommit(boolean autoCommit) throws DatabaseException {
        // Nothing done here (empty method).
    }

    /**
     * Nothing done here (empty method).
     */
    @Override
    public void commit() throws DatabaseException {
        // Nothing done here (empty method).
    }

    /**
     * Nothing done here (empty method).
     */
    @Override
    public void rollback() throws DatabaseException {
        // Nothing done here (empty method).
    }

    /**
     * Equal to any JdbcConnection over the same JDBC connection, so a wrapper and the plain
     * connection it wraps compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JdbcConnection) {
            if (getUnderlyingConnection().equals(((JdbcConnection) obj).getUnderlyingConnection())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes the JDBC connection so it stays consistent with equals across wrapper and unwrapped
     * instances.
     */
    @Override
    public int hashCode() {
        return getUnderlyingConnection().hashCode();
    }
}
