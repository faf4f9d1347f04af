/*
 * Checked exception whose four constructors only pass message and cause to Exception;
 * TemplatLinkException extends it, so handlers of this type also catch that one.
 */
package com.zentera.webload.reporter.model.exceptions;

public class GalleryException extends Exception {
	private static final long serialVersionUID = 1L;

	public GalleryException() {
		super();
	}

	public GalleryException(String message, Throwable cause) {
		super(message, cause);
	}

	public GalleryException(Throwable cause) {
		super(cause);
	}

	public GalleryException(String message) {
		super(message);
	}

}
