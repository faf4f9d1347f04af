// Stand-in for the licence API com.dradedex.db.licensing.api (not available); holds what 012_dradedex calls.
package com.dradedex.db.licensing.api;

public interface LicenseService {

    boolean licenseIsValid(String subject);
}
