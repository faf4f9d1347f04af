package com.dradedex.liquibase.ext.database.jvm;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

import liquibase.database.jvm.JdbcConnection;
import lombok.SneakyThrows;

/**
 * Extension of liquibase.database.jvm.JdbcConnection class that holds
 * additional information about the connection (e.g. the password).
 */
public class ProJdbcConnection extends JdbcConnection {

	/** Password used to connect to the database. */
	private String password;

	/** User name given in the connection properties. */
	private String username;

	/**
	 * Constructor - creates an empty database connection wrapper.
	 * 
	 */
	public ProJdbcConnection() {
		super();
	}

	/**
	 * Gets the actual implementation priority of this connection.
	 * 
	 * @return the implementation priority for this connection
	 */
	@Override
	public int getPriority() {
		// Always 101, whatever connection or URL is wrapped.
		return 101;
	}

	/**
	 * Constructor - creates a JDBC database connection wrapper based on the
	 * specified connection.
	 * 
	 * @param con
	 *            the original connection
	 */
	public ProJdbcConnection(Connection con) {
		super(con);
	}

	/**
	 * Opens the specified database with the (possibly non-default) driver and
	 * remembers the password from the given properties.
	 * 
	 * @param url
	 *            URL of the database
	 * @param driverObject
	 *            Driver to use when connecting
	 * @param driverPropertiesObject
	 *            Properties to pass to driver or DriverManager
	 * @throws DatabaseException
	 *             in case of connection establishment problems
	 */
	@Override
	@SneakyThrows
	public void open(String url, Driver driverObject, Properties driverPropertiesObject) {
		// @SneakyThrows lets the checked exception from super.open escape without a throws clause
		// on this method.
		super.open(url, driverObject, driverPropertiesObject);
		// Reached only after super.open returns, so a failed open leaves any earlier password in
		// place. Yields null when the properties hold no "password" key.
		setPassword(driverPropertiesObject.getProperty("password"));
		setUsername(driverPropertiesObject.getProperty("user"));
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
