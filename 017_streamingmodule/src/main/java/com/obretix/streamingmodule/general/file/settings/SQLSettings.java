/*
 * Connection settings bound by Jackson, which default to a MySQL server on localhost port 3306 and
 * a database named streamingmodule. enable is false by default. Keys missing from the file keep
 * these defaults, and unknown keys are ignored.
 */
package com.obretix.streamingmodule.general.file.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * SQL server used instead of the local SQLite file when enabled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SQLSettings {

    private boolean enable = false;
    /**
     * This is a JDBC URL prefix, not a driver class name.
     */
    private String driver = "jdbc:mysql:";
    private String server = "localhost";
    /**
     * The port is a primitive int, so it always has a value; 3306 stays when the file leaves the
     * key out.
     */
    private int port = 3306;
    private String database = "streamingmodule";
    private String user = "root";
    private String password = "";

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
