package com.zentera.webload.reporter.common;

import java.util.regex.Pattern;

/**
 * Progress lines printed by the importer (wlImport): the number of points to import, the number
 * imported so far, and free progress text.
 */
public final class Constants {

	public static final Pattern PROGRESS_COUNT = Pattern.compile("^PROGRESS COUNT:\\s*(.*?)\\s*$");
	public static final Pattern PROGRESS_POINT = Pattern.compile("^PROGRESS POINT:\\s*(.*?)\\s*$");
	public static final Pattern PROGRESS = Pattern.compile("^PROGRESS:\\s*(.*?)\\s*$");

	private Constants() {
	}
}
