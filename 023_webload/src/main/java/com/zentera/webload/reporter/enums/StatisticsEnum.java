/*
 * Statistic kinds, each tying a display label and a scope to a column name and an aggregation
 * function name. The summary and current scopes offer the same six statistics over different
 * columns, while HIDDEN entries carry no scope name. Display text joins the label and the scope
 * name.
 */
package com.zentera.webload.reporter.enums;

import com.zentera.webload.reporter.Messages;

public enum StatisticsEnum {
	/**
	 * COUNT entries aggregate with sum and STDEV entries with avg, the same as in the CURRENT
	 * block below.
	 */
	SUM_MIN(Messages.StatisticsEnum_Min, ScopeEnum.SUMMARY, "sessionmin", "min"),
	SUM_MAX(Messages.StatisticsEnum_Max, ScopeEnum.SUMMARY, "sessionmax", "max"),
	SUM_COUNT(Messages.StatisticsEnum_Count, ScopeEnum.SUMMARY, "sessioncount", "sum"),
	SUM_SUM(Messages.StatisticsEnum_Sum, ScopeEnum.SUMMARY, "sessionsum", "sum"),
	SUM_AVERAGE(Messages.StatisticsEnum_Average, ScopeEnum.SUMMARY, "sessionaverage", "avg"),
	SUM_STDEV(Messages.StatisticsEnum_STDev, ScopeEnum.SUMMARY, "sessionstddev", "avg"),
	
	CURR_MIN(Messages.StatisticsEnum_Min, ScopeEnum.CURRENT, "lastmin", "min"),
	CURR_MAX(Messages.StatisticsEnum_Max, ScopeEnum.CURRENT, "lastmax", "max"),
	CURR_COUNT(Messages.StatisticsEnum_Count, ScopeEnum.CURRENT, "lastcount", "sum"),
	CURR_SUM(Messages.StatisticsEnum_Sum, ScopeEnum.CURRENT, "lastsum", "sum"),
	CURR_AVERAGE(Messages.StatisticsEnum_Average, ScopeEnum.CURRENT, "lastaverage", "avg"),
	CURR_STDEV(Messages.StatisticsEnum_STDev, ScopeEnum.CURRENT, "laststddev", "avg"),
	
	TIME(Messages.StatisticsEnum_Time, ScopeEnum.HIDDEN, "time", "avg"),
	
	/**
	 * These three use n/a for both column and function, so they have no SQL mapping.
	 */
	PERCENTILE(Messages.StatisticsEnum_Percentile, ScopeEnum.HIDDEN, "n/a", "n/a"),
	SUMMARY("Summary", ScopeEnum.HIDDEN, "n/a", "n/a"), // TODO: use resource bundles.
	NO_DATA("", ScopeEnum.HIDDEN, "n/a", "n/a");
	
	public enum ScopeEnum {
		SUMMARY(Messages.StatisticsEnum_Summary),
		CURRENT(Messages.StatisticsEnum_Current),
		HIDDEN(""); // TODO: hidden should probably not have a scope

		/**
		 * Appended straight after the display label by getNameAndScope, with no separator.
		 */
		private String scopeName;

		private ScopeEnum(String scopeName) {
			this.scopeName = scopeName;
		}
	}

	private final String displayName;
	private final ScopeEnum scope;
	private final String sqlFiled;
	private final String sqlAggregationFunction;

	private StatisticsEnum(String displayName, ScopeEnum scope, String sqlFiled, String sqlAggregationFunction) {
		this.displayName = displayName;
		this.scope = scope;
		this.sqlFiled = sqlFiled;
		this.sqlAggregationFunction = sqlAggregationFunction;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ScopeEnum getScope() {
		return scope;
	}

	public String getSqlFiled() {
		return sqlFiled;
	}

	public String getSqlAggregationFunction() {
		return sqlAggregationFunction;
	}
	
	public String getNameAndScope() {
		// For SUM_MIN this is the Min label directly followed by the Summary label; HIDDEN entries
		// add the empty string.
		return displayName+scope.scopeName;
	}
	/**
	 * Returns the name without the scope if the scope is {@link ScopeEnum#CURRENT}.
	 */
	public String toShortString() {
		// Only CURRENT entries lose their scope name; SUMMARY and HIDDEN ones fall through to
		// getNameAndScope.
		if (scope.equals(ScopeEnum.CURRENT)) {
			return displayName;
		} else {
			return getNameAndScope();
		}
	}
	
}
