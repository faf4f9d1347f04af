/*
 * Checked exception that getLicense catches and logs when License.getLicenseByType fails.
 */
package pelrabex.license;

public class NoLicenseManagerException extends Exception {
	public NoLicenseManagerException() {}
	public NoLicenseManagerException(String message) {
		super(message);
	}
}
