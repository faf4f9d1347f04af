package com.zentera.webload.reporter.enums;

/**
 * Result of building a chart.
 */
public enum ChartReturnValue {
	CHART_OK,
	CHART_NO_DATA_FAILED,
	CHART_FAILED
}
