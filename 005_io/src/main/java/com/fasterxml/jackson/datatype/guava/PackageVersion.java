/*
 * Reports this module's version through Jackson's Versioned interface, parsing one fixed version
 * string with its group and artifact ids when the class loads.
 */
package com.fasterxml.jackson.datatype.guava;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.Versioned;
import com.fasterxml.jackson.core.util.VersionUtil;

public final class PackageVersion implements Versioned {
    
    public final static Version VERSION = VersionUtil.parseVersion(
            "2.16.2", "com.fasterxml.jackson.datatype", "jackson-datatype-guava");

    @Override
    public Version version() {
        // Every call returns the same instance, so the string is never parsed again.
        return VERSION;
    }
}
