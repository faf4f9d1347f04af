package com.dradedex.hammer.core.projectservice;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * This exception is usually thrown when loading a project fails.
 */
public class ProjectLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Accepts only FileNotFoundException as cause; the message carries the absolute path.
	 */
	public ProjectLoadException(File file, FileNotFoundException e) {
		super("Unable to load project "+file.getAbsolutePath(), e);
	}
}
