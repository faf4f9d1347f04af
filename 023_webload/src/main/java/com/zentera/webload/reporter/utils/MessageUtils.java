package com.zentera.webload.reporter.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports errors to the user; the server has no screen, so they go to the log.
 */
public final class MessageUtils {

	private static final Logger log = LoggerFactory.getLogger(MessageUtils.class);

	private MessageUtils() {
	}

	public static void showError(String title, String message) {
		log.error(title == null ? message : title + ": " + message);
	}

	public static void showError(String message, Exception e) {
		log.error(message, e);
	}
}
