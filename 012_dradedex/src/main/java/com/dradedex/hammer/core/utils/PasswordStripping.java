package com.dradedex.hammer.core.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class PasswordStripping {
	public static final String PASSWORD_KEY_STRING = "password=";
	/**
	 * Strip out any passwords found in the given log file, rewriting the file in place.
	 * 
	 * @param tempLogFile The log file to strip passwords from.
	 */
	public static void stripPasswordsFromFile(File tempLogFile) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : FileUtils.readLines(tempLogFile)) {
			lines.add(prepareCredentialsForPresentation(line));
		}
		FileUtils.writeLines(tempLogFile, lines);
	}

	public static String prepareCredentialsForPresentation(String string) {
		if (string == null) {
			return "";
		}
		String preppedString = string;
		// Single ampersands are doubled only when no "&&" is already present, which avoids
		// doubling them twice.
		if (preppedString.indexOf("&") != -1 && preppedString.indexOf("&&") == -1) {
			preppedString = string.replaceAll("&", "&&");
		}
		if (!preppedString.contains(PASSWORD_KEY_STRING)) {
			return preppedString;
		}
		// The greedy (.+) runs to the last '&' or ';' on the line, so the values of later
		// parameters are masked as well.
		String stripped = preppedString.replaceAll("password=(.+)&", PASSWORD_KEY_STRING + "<password>&");
		stripped = stripped.replaceAll("password=(.+);", PASSWORD_KEY_STRING + "<password>&");
		// Every ampersand is doubled again, which also turns any "&&" made earlier into "&&&&".
		return stripped.replaceAll("&", "&&");
	}
}
