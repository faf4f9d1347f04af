package com.dradedex.hammer.core.projectservice;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * This exception is usually thrown when saving a project fails.
 */
public class ProjectSaveException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * As with ProjectLoadException, only a FileNotFoundException cause is accepted, and the
	 * absolute target path is reported.
	 */
	public ProjectSaveException(File file, FileNotFoundException e) {
		super("Unable to save project to "+file.getAbsolutePath(), e);
	}
}
