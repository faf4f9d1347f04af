package com.zentera.webload.reporter.enums;

/**
 * Mode the application runs in: interactive UI or command line.
 */
public enum ApplicationMode {
	FULL_UI,
	COMMAND_LINE_ERROR,
	COMMAND_LINE
}
