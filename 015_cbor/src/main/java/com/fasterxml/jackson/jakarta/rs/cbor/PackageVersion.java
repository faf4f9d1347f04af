/*
 * Reports this provider package's version through the Versioned interface.
 */
package com.fasterxml.jackson.jakarta.rs.cbor;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.Versioned;
import com.fasterxml.jackson.core.util.VersionUtil;

public final class PackageVersion implements Versioned {
    /**
     * Parsed once at class load, so each version() call returns this same shared instance.
     */
    public final static Version VERSION = VersionUtil.parseVersion(
            "2.19.1", "com.fasterxml.jackson.jakarta.rs", "jackson-jakarta-rs-cbor-provider");

    @Override
    public Version version() {
        return VERSION;
    }
}
