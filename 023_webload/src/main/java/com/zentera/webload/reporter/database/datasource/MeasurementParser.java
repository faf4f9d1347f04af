/*
 * Splits measurement names into a type and a value using a fixed table of regular expressions,
 * each tied to a measurement group. matches first checks the group and then requires the whole
 * name to match. On success it stores the value capture and, when a type capture is set, the type
 * capture in the parser itself. Callers read them back through the getters right after that call.
 */
package com.zentera.webload.reporter.database.datasource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeasurementParser {
	
	/**
	 * Shared static instances whose stored results are overwritten by each successful match, and
	 * whose order decides which entry matches first.
	 */
	public static final MeasurementParser[] matcherArray = {
		new MeasurementParser("HTTP Response Statuses", "HTTP Response Statuses", ".*HTTP Response Status (.*)", 1),
		new MeasurementParser("Transactions Per Second", "Failed TPS", "Failed (.*) TPS", 1),
		new MeasurementParser("Transactions Per Second", "Successful TPS", "Successful (.*) TPS", 1),
		new MeasurementParser("Transactions Per Second", "Total TPS", "Total (.*) TPS", 1),
		new MeasurementParser("Transaction Response Times","Transaction Response Time","(.*) Time",1),
		new MeasurementParser("Transaction Counters","Failed Transactions","Failed (.*) Transactions",1),
		new MeasurementParser("Transaction Counters","Fail Reasons","Failed (.*) Transactions : (.*)",1,2),
		new MeasurementParser("Transaction Counters","Successful Transactions","Successful (.*) Transactions",1),
		new MeasurementParser("Transaction Counters","Total Transactions","Total (.*) Transactions",1)

	};
		
	private final String measurementGroupName;
	private final int valueGroup;
	/**
	 * Zero means the type stays the fixed text given to the constructor.
	 */
	private final int typeGroup;
	private final Pattern pattern;
	private String measurementType;

	public MeasurementParser(String groupName, String measurementType, String regex, int valueGroup, int typeGroup) {
		this.measurementGroupName = groupName;
		this.measurementType = measurementType;
		this.valueGroup = valueGroup;
		this.typeGroup = typeGroup;
		this.pattern = Pattern.compile(regex);
	}
	
	public MeasurementParser(String groupName, String measurementType, String regex, int valueGroup) {
		this(groupName, measurementType, regex, valueGroup, 0);
	}

	public boolean matches(String measurementGroup, String measurementName) {
		if ( !this.measurementGroupName.equals(measurementGroup)) {
			return false;
		}
		Matcher matcher = pattern.matcher(measurementName);
		// Fails when the pattern lacks the capture groups requested. For example, "Failed Login
		// Transactions : Timeout" does not fully match "Failed (.*) Transactions", but the
		// fail-reasons entry does, giving value "Login" and type "Timeout".
		if (!matcher.matches() || matcher.groupCount()<Math.max(valueGroup,typeGroup)) {
			return false ;
		} 
		if(typeGroup>0) {
			// Once this entry matches, the type captured here replaces its constructor text for
			// all later reads.
			measurementType = matcher.group(typeGroup);
		}
		measurementValue = matcher.group(valueGroup);
		return true;
		
	}

	private String measurementValue;
	
	/**
	 * @return the measurementType
	 */
	public String getMeasurementType() {
		return measurementType;
	}

	/**
	 * @return the measurementValue
	 */
	public String getMeasurementValue() {
		return measurementValue;
	}
	
	
}
