/*
 * Categories of measurements, each paired with a display name taken from the Messages constants.
 */
package com.zentera.webload.reporter.enums;

import com.zentera.webload.reporter.Messages;

public enum MeasurementGroupEnum {
	PERFORMENCE(Messages.MeasurementGroupEnum_Performance),
	TRANSACTIONS_TIMES(Messages.MeasurementGroupEnum_TransactionReponseTimes),
	TRANSACTIONS_COUNTERS(Messages.MeasurementGroupEnum_TransactionCounters),
	TRANSACTIONS_PER_SECONDS(Messages.MeasurementGroupEnum_TPS),
	HTTP(Messages.MeasurementGroupEnum_HTTPStatuses),
	USER(Messages.MeasurementGroupEnum_UserDefined);
	/**
	 * Set once from a Messages constant in the constructor and returned unchanged by
	 * getDisplayName.
	 */
	private String displayName;
	
	MeasurementGroupEnum(String displayName) {
		this.displayName = displayName;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
}
