/*
 * Checked exception that carries an optional detail message and nothing else.
 */
package pelrabex.license;

public class LicenseManagerInitException extends Exception {
	public LicenseManagerInitException() {}
	public LicenseManagerInitException(String message) {
		super(message);
	}
}
