package com.dradedex.hammer.core.forecast.rules;

/**
 * CompilerMessage is a container that holds the status, message, lines and
 * resource path of a rules compiler message
 */
public class CompilerMessage {

	private final CompileStatus status;
	private final String message;
	private final String lines;
	private final String resourcePath;

	public CompilerMessage(CompileStatus status, String template, Object... args) {
		this.status = status;
		// The template uses String.format syntax, so a literal "%" must be written "%%" or
		// formatting throws.
		message = String.format(template, args);
		// Line and resource path are empty strings, never null, for messages the runner builds
		// itself.
		lines = "";
		resourcePath = "";
	}

	public CompilerMessage(String message, CompileStatus status, String lines, String resourcePath) {
		this.message = message;
		this.status = status;
		this.lines = lines;
		this.resourcePath = resourcePath;
	}

	public CompileStatus getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getLines() {
		return lines;
	}

	public String getResourcePath() {
		return resourcePath;
	}
}
