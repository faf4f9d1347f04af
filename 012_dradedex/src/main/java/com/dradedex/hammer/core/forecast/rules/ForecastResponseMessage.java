/*
 * Immutable value holding one rule result for a changeset: its id, labels, rule name, phase, level
 * and a message formatted once at construction.
 */
package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.forecastmodel.Level;

public class ForecastResponseMessage {
	
	private final String changeSetId;
	private final String labels;
	private final String ruleName;
	private final String phase;
	private final String message;
	private final Level level;
	
	
	public ForecastResponseMessage(String changeSetId, String labels, Level status, String ruleName, String phase, String message, Object... objs) {
		this.changeSetId = changeSetId;
		this.labels = labels;
		this.level = status;
		this.ruleName = ruleName;
		this.phase = phase;
		// Formatted with String.format, e.g. "Table %s missing" with "T1" gives "Table T1
		// missing".
		this.message = String.format(message, objs);
	}


	public Level getLevel() {
		return level;
	}


	public String getChangeSetId() {
		return changeSetId;
	}


	public String getLabels() {
		return labels;
	}


	public String getRuleName() {
		return ruleName;
	}


	/**
	 * Returns the same field as getLevel.
	 */
	public Level getStatus() {
		return level;
	}


	public String getPhase() {
		return phase;
	}


	public String getMessage() {
		return message;
	}
	
	

}
