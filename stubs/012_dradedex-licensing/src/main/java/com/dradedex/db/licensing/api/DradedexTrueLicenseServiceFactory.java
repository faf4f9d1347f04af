// Stand-in for the licence API com.dradedex.db.licensing.api (not available): the licence server
// can't be reached, so every licence check is refused.
package com.dradedex.db.licensing.api;

public class DradedexTrueLicenseServiceFactory {

    public LicenseService getLicenseService() {
        return subject -> false;
    }
}
