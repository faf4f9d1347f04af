/*
 * Reports a fixed version for the jackson-module-swagger artifact through Jackson's Versioned
 * interface.
 */
package com.fasterxml.jackson.module.swagger;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.Versioned;
import com.fasterxml.jackson.core.util.VersionUtil;

public final class PackageVersion implements Versioned {
    /**
     * Parsed once when the class loads, so every call to version() returns this same shared
     * instance.
     */
    public final static Version VERSION = VersionUtil.parseVersion(
            "0.5.0", "com.fasterxml.jackson.module", "jackson-module-swagger");

    @Override
    public Version version() {
        return VERSION;
    }
}
