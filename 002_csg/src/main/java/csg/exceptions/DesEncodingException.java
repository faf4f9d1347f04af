package csg.exceptions;

/**
 * Exception welche bei Problemen beim Verschlüsseln fliegt.
 * 
 * 
 */
public class DesEncodingException extends Exception {
	/**
	 * serialVersionId
	 */
	private static final long serialVersionUID = -2245811068067584962L;

	/**
	 * Keeps the original failure as cause; the message comes from that cause's toString().
	 */
	public DesEncodingException(final Throwable throwable) {
		super(throwable);
	}

}
