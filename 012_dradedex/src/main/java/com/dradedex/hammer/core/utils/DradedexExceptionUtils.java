/*
 * Returns the full stack trace text of a throwable through Commons Lang ExceptionUtils.
 */
package com.dradedex.hammer.core.utils;

import org.apache.commons.lang.exception.ExceptionUtils;

public class DradedexExceptionUtils {

	public static String getFullStackTrace(Throwable t) {

		return ExceptionUtils.getFullStackTrace(t);
		
	}
}
