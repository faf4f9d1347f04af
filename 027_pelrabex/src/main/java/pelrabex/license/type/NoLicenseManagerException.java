/*
 * Empty class, distinct from pelrabex.license.NoLicenseManagerException that the license loaders
 * throw.
 */
package pelrabex.license.type;

public class NoLicenseManagerException {
}
