/*
 * Connection settings for a PostgreSQL database with non-null defaults. Each setter ignores null,
 * so a field holds only its default or the last non-null value given.
 */
package br.zenrotec.core.util.file;

public class PostgreConfig {

    /**
     * Starts false and changes only through setConfigured, independent of the connection fields.
     */
    private boolean configured;
    private String hostBase = "localhost";
    private String portBase = "5432";
    private String dataBase = "pdv";
    private String userBase = "postgre";
    private String passBase = "";

    public String getDataBase() {
        return dataBase;
    }

    public void setDataBase(String dataBase) {
        // For example, setDataBase(null) leaves "pdv" in place.
        if (dataBase != null) {
            this.dataBase = dataBase;
        }
    }

    public String getHostBase() {
        return hostBase;
    }

    public void setHostBase(String hostBase) {
        if (hostBase != null) {
            this.hostBase = hostBase;
        }
    }

    public String getPassBase() {
        return passBase;
    }

    public void setPassBase(String passBase) {
        if (passBase != null) {
            this.passBase = passBase;
        }
    }

    public String getPortBase() {
        return portBase;
    }

    public void setPortBase(String portBase) {
        if (portBase != null) {
            this.portBase = portBase;
        }
    }

    public String getUserBase() {
        return userBase;
    }

    public void setUserBase(String userBase) {
        if (userBase != null) {
            this.userBase = userBase;
        }
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean isConfigured) {
        this.configured = isConfigured;
    }

}
