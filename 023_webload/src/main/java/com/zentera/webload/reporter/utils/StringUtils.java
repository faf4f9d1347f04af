/*
 * Blank means null, empty, or made only of characters that trim removes.
 */
package com.zentera.webload.reporter.utils;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static boolean isNotBlank(String value) {
		return !isBlank(value);
	}
}
