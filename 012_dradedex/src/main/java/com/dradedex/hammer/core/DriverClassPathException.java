/*
 * Checked exception for a driver classpath file that cannot be found or cannot be resolved.
 */
package com.dradedex.hammer.core;

import java.io.File;
import java.net.MalformedURLException;

public class DriverClassPathException extends Exception {

	private static final long serialVersionUID = 1L;

	public DriverClassPathException(File f) {
		super("Can not find " + f.getAbsolutePath());
	}

	/**
	 * Keeps the MalformedURLException as the cause.
	 */
	public DriverClassPathException(File f, MalformedURLException e) {
		super("Could not resolve " + f + "(" + f.getAbsolutePath() + ")", e);
	}

}
