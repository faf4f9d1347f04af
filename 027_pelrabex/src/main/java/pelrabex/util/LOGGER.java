package pelrabex.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Console logger. Higher levels mean more detail.
 */
public class LOGGER {

	/**
	 * With the default of 0, only level-0 messages are printed until setLogLevel is called.
	 */
	private static int logLevel = 0;
	
	// A message is printed when its level does not exceed the current log level
	public static void out(int level, String message, String origin) {
		if (logLevel >= level) {
			Date now = new Date();
			String nowText = DateFormat.getDateTimeInstance().format(now);
			String text = "[" + nowText + "] " + origin + "=>" + message;
			System.out.println(text);
		}
	}
	
	/**
	 * Uses the runtime class name of origin as the tag. A null origin throws a
	 * NullPointerException.
	 */
	public static void out(int level, String message, Object origin) {
		out(level, message, origin.getClass().getName());
	}
	
	public static void setLogLevel(int current_level) {
		logLevel = current_level;
		// Logged at level 0, so this line always appears.
		out(0, "LogLevel set to " + current_level, "LOGGER");
	}
	
}
