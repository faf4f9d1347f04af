/*
 * Checked exception that carries another throwable as its cause.
 */
package csg.exceptions;

public class DesDecodingException extends Exception {
	/**
	 * serialVersionId
	 */
	private static final long serialVersionUID = -2245811068067584962L;

	public DesDecodingException(final Throwable throwable) {
		super(throwable);
	}
}
