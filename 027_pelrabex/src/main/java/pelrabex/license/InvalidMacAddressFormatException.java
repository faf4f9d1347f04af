/*
 * Checked exception thrown when a MAC address is malformed or cannot be found.
 */
package pelrabex.license;

public class InvalidMacAddressFormatException extends Exception {
	public InvalidMacAddressFormatException() {}
	public InvalidMacAddressFormatException(String message) {
		super(message);
	}
}
