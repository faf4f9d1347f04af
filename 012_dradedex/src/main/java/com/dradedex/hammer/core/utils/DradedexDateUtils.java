/*
 * Provides date formats for file-name stamps and report text. Each call builds a new
 * SimpleDateFormat, so no formatter instance is shared between callers.
 */
package com.dradedex.hammer.core.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DradedexDateUtils {
	
	private static final String REPORT_DATE_FORMAT = "MMM d yyyy, h:mm:ss a z";

	public static DateFormat getDradedexCommonDateFormat() {
		
		DateFormat dformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return dformat;
		
	}
	
	/**
	 * A null date gives null rather than an exception.
	 */
	public static String reportDateFormat(Date date) {
		return date == null ? null : new SimpleDateFormat(REPORT_DATE_FORMAT).format(date);
	}

}
