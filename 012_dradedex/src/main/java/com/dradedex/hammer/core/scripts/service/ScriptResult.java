/*
 * Mutable holder for the outcome of one script run: the script and rollback files, a log stream,
 * collected messages, an exception, and a return code. returnCode defaults to 0, which equals
 * SCRIPT_SUCCESS until a caller sets it. messages has no setter, and callers add to the returned
 * list directly.
 */
package com.dradedex.hammer.core.scripts.service;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

public class ScriptResult {
	private File sqlScript;
	private File rollbackScript;
	private List<String> messages = Lists.newArrayList();
	private Throwable resultException;
	private OutputStream logFileStream;
	private int returnCode;

	/**
	 * Return code values: 0 success, -1 skipped, 99 timeout, and 1 failure.
	 */
	public static int SCRIPT_SUCCESS = 0;
	public static int SCRIPT_SKIPPED = -1;
	public static int SCRIPT_TIMEOUT = 99;
	public static final int SCRIPT_FAILURE = 1;

	public ScriptResult() {
		super();
	}

	public Throwable getResultException() {
		return this.resultException;
	}
		
	public void setResultException(Throwable resultException) {
		this.resultException = resultException;
	}

	public List<String> getMessages() {
		return messages;
	}

	public File getSqlScript() {
		return sqlScript;
	}
	
	public void setSqlScript(File sqlScript) {
		this.sqlScript = sqlScript;
	}
	
	public File getRollbackScript() {
		return rollbackScript;
	}

	public void setRollbackScript(File rollbackScript) {
		this.rollbackScript = rollbackScript;
	}

	public OutputStream getLogFileStream() {
		return logFileStream;
	}
	
	public void setLogFileStream(OutputStream logFileStream) {
		this.logFileStream = logFileStream;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	
	
}
