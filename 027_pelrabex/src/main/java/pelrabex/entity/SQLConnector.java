/*
 * Wraps one JDBC connection to a MySQL database, built from host, port and database name.
 * connect() must succeed first. executeQuery and executeUpdate each check that the connection is
 * still valid and, if it is not, block in reconnect() until a new connection opens. They then run
 * the statement with a three-second timeout. Failures are logged and returned as null or -1 rather
 * than thrown. disconnect(true) sets the stop flag that ends the retry loop in reconnect().
 */
package pelrabex.entity;

import pelrabex.util.LOGGER;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Dieses Objekt kapselt den Zugriff auf MySQL-Datenbanken.
 */
public class SQLConnector extends Thread {
    
    private String host;
    private String user;
    private String password;
    private String database;
    private int port;
    /**
     * Starts as null, so connect() must have succeeded before executeQuery, executeUpdate or
     * disconnect is called, because all three dereference it.
     */
    Connection connection = null;
    /**
     * Written only by disconnect(); while true, the retry loop in reconnect() ends after its
     * current attempt.
     */
    boolean stopRequested = false;
    
    public SQLConnector(String h, int p, String u, String pw, String db) {
        host = h;
        port = p;
        user = u;
        password = pw;
        database = db;
    }
    
    public boolean connect() {
        
        try {
            
            // Loads the MySQL driver class by name so DriverManager can find it; if the class is
            // missing, the ClassNotFoundException branch returns false.
            Class.forName("com.mysql.jdbc.Driver");
            
            String url = "jdbc:mysql://" + host + ":" + port + "/" + database;
            
            LOGGER.out(4, "Url: " + url, this);
            
            connection = DriverManager.getConnection(url, user, password);
            
            return true;
            
        } catch (ClassNotFoundException e) {
            /* Wenn Treiber nicht vorhanden oder nicht funktionell */
            LOGGER.out(1, "Could not find database-driver", this);
            return false;
            
        } catch (SQLException ex) {
            /* Wenn Verbindung aus unbekanntem Grund nicht zustande
             * kommt */
            LOGGER.out(1, "Could not connect to database", this);
            return false;
        }
        
    }
    
    public ResultSet executeQuery(String query) {
        
        try {
            
            // isValid waits up to 4 seconds; an invalid connection makes this call block in
            // reconnect() until a connect succeeds or a stop is requested.
            if (!connection.isValid(4)) {
                reconnect();
            }
            
            Statement statement = connection.createStatement();
            // Timeout in seconds; exceeding it raises SQLException, which ends in the null return
            // below.
            statement.setQueryTimeout(3);
            
            return statement.executeQuery(query);
            
        } catch (SQLException ex) {
            
            // SQLState class 08 is the standard connection-exception class; this branch only logs,
            // and the validity check on the next call does the reconnect.
            if (ex.getSQLState().startsWith("08")) {
                LOGGER.out(1, "Connection broken. Trying to reconnect", this);
            }
            
            LOGGER.out(1, "Could not send SQL-Query", this);
            LOGGER.out(1, "Query:" + query, this);
            
        }
        
        // Every failed query returns null, so callers must check for it before reading results.
        return null;
        
    }
    
    public int executeUpdate(String q) {
        
        try {
            
            if (!connection.isValid(4)) {
                reconnect();
            }
            
            Statement stmt = connection.createStatement();
            stmt.setQueryTimeout(3);
            
            return stmt.executeUpdate(q);
            
        } catch (SQLException ex) {
            
            if (ex.getSQLState().startsWith("08")) {
                LOGGER.out(1, "Connection broken. Trying to reconnect", this);
            }
            
            LOGGER.out(1, "Could not send SQL-Query", this);
            LOGGER.out(1, "Query:" + q, this);
            
        }
        
        // -1 marks failure; executeUpdate never returns a negative row count.
        return -1;
    }
    
    public void reconnect() {
        
        // disconnect(false) clears the stop flag, so the loop below retries until connect()
        // succeeds or another thread calls disconnect(true).
        disconnect(false);
        
        while (!connect() && !stopRequested) {
            
            try {
                
                synchronized (this) {
                    // Pauses 4 seconds between attempts; notify on this object or an interrupt
                    // ends the pause early, and the interrupt is swallowed.
                    this.wait(4000);
                }
                
            } catch (InterruptedException e) {
            }
            
            LOGGER.out(1, "Could not reconnect, trying again", this);
            
        }
    }
    
    public void disconnect(boolean ignore) {
        
        // Passing true stops a running reconnect() loop after its current attempt, while false
        // allows further retries.
        stopRequested = ignore;
        
        try {
            connection.close();
            
        } catch (SQLException e) {
            
            LOGGER.out(1, "Could not close SQL-Connection", this);
            
        }
    }
}
