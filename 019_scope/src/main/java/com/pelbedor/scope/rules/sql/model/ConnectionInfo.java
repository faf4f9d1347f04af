/*
 * A holder, with final fields, of JDBC connection details built by the connection info providers;
 * any field may be null.
 */
package com.pelbedor.scope.rules.sql.model;

/**
 * Where a JDBC connection points: database product, URL, user, database instance and host.
 */
public class ConnectionInfo {
    /**
     * The all-null value that providers return when the connection metadata cannot be read, so
     * callers get an object rather than null.
     */
    public static final ConnectionInfo EMPTY = new ConnectionInfo(null, null, null, null, null);

    private final String dbType;
    private final String url;
    private final String user;
    private final String instance;
    private final String host;

    public ConnectionInfo(String dbType, String url, String user, String instance, String host) {
        this.dbType = dbType;
        this.url = url;
        this.user = user;
        this.instance = instance;
        this.host = host;
    }

    public String getDbType() {
        return dbType;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getInstance() {
        return instance;
    }

    public String getHost() {
        return host;
    }
}
