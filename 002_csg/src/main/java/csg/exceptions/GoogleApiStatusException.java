package csg.exceptions;

/**
 * Exception, die bei Problemen mit der Google-API geworfen wird
 * 
 * 
 */
public class GoogleApiStatusException extends Exception {
	/** serialVersionId */
	private static final long serialVersionUID = -5570812615004244455L;

	/**
	 * The message is passed through unchanged.
	 */
	public GoogleApiStatusException(final String message) {
		super(message);
	}
}
