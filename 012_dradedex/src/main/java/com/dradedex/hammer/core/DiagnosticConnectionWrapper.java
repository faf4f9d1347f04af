/*
 * Liquibase DatabaseConnection decorator that records where each connection was created. It also
 * keeps a static registry, shared by all instances, of wrappers not yet closed. The constructor
 * captures the current call stack and registers the wrapper. close shuts the inner connection
 * through DatabaseBuilder and then unregisters it. Every other operation forwards unchanged to the
 * wrapped connection.
 */
package com.dradedex.hammer.core;

import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.exception.DatabaseException;

// Wrapper which uses the inner (real) connection, but also can store additional debug info
public class DiagnosticConnectionWrapper implements DatabaseConnection {

	private DatabaseConnection connection;
	/**
	 * Frames of the call stack at creation time, top frame first. The wrapper's own constructor is
	 * the first frame.
	 */
	private StackTraceElement[] allocationStackTrace;

	/**
	 * Holds a strong reference to each registered wrapper, so a wrapper that is never closed stays
	 * listed. Removal matches by identity, since equals is not overridden here.
	 */
	private static List<DiagnosticConnectionWrapper> unclosedConnections = Lists.newArrayList();

	public DiagnosticConnectionWrapper(DatabaseConnection conn) {
		this.connection = conn;
		// The Throwable is never thrown; creating it only takes a snapshot of the current stack.
		Throwable t = new Throwable("connection allocated");
		this.allocationStackTrace = t.getStackTrace();
		DiagnosticConnectionWrapper.unclosedConnections.add(this);
	}

	public StackTraceElement[] getAllocationStackTrace() {
		// Builds a new array of newly made elements, so callers cannot change the stored trace
		// through the result.
		StackTraceElement[] newStackTrace = new StackTraceElement[this.allocationStackTrace.length];
		int i = 0;
		for (StackTraceElement element : allocationStackTrace) {
			newStackTrace[i++] = new StackTraceElement(
					element.getClassName(),
					element.getMethodName(),
					element.getFileName(),
					element.getLineNumber()
			);
		}
		return newStackTrace;
	}

	@Override
	public void attached(Database database) {
		connection.attached(database);
	}

	@Override
	public void close() throws DatabaseException {
		// Unregistering happens only after closeConnection returns. If closeConnection throws,
		// this wrapper stays in unclosedConnections.
		DatabaseBuilder.closeConnection(connection);
		DiagnosticConnectionWrapper.unclosedConnections.remove(this);
	}

	@Override
	public void commit() throws DatabaseException {
		connection.commit();
	}

	@Override
	public boolean getAutoCommit() throws DatabaseException {
		return connection.getAutoCommit();
	}

	@Override
	public String getCatalog() throws DatabaseException {
		return connection.getCatalog();
	}

	@Override
	public String getConnectionUserName() {
		return connection.getConnectionUserName();
	}

	@Override
	public int getDatabaseMajorVersion() throws DatabaseException {
		return connection.getDatabaseMajorVersion();
	}

	@Override
	public int getDatabaseMinorVersion() throws DatabaseException {
		return connection.getDatabaseMinorVersion();
	}

	@Override
	public String getDatabaseProductName() throws DatabaseException {
		return connection.getDatabaseProductName();
	}

	@Override
	public String getDatabaseProductVersion() throws DatabaseException {
		return connection.getDatabaseProductVersion();
	}

	@Override
	public String getURL() {
		return connection.getURL();
	}

	@Override
	public boolean isClosed() throws DatabaseException {
		return connection.isClosed();
	}

	@Override
	public String nativeSQL(String sql) throws DatabaseException {
		return connection.nativeSQL(sql);
	}

	@Override
	public void rollback() throws DatabaseException {
		connection.rollback();
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws DatabaseException {
		connection.setAutoCommit(autoCommit);
	}

	@Override
	public void open(String url, java.sql.Driver driverObject, java.util.Properties driverProperties) throws DatabaseException {
		connection.open(url, driverObject, driverProperties);
	}

	@Override
	public int getPriority() {
		return connection.getPriority();
	}
}
