/*
 * Subtype of GalleryException whose four constructors only forward message and cause, so any
 * GalleryException handler also catches it.
 */
package com.zentera.webload.reporter.model.exceptions;

public class TemplatLinkException extends GalleryException {

	private static final long serialVersionUID = -2078276555357072101L;

	public TemplatLinkException() {
		super();
		
	}

	public TemplatLinkException(String message, Throwable cause) {
		super(message, cause);	
	}

	public TemplatLinkException(Throwable cause) {
		super(cause);
	}

	public TemplatLinkException(String message) {
		super(message);
	}

}
