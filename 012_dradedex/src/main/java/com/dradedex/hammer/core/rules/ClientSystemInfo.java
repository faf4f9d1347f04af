// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rules;

/**
 * The machine and user a forecast runs for, as rules see them.
 */
public class ClientSystemInfo {

    public String getUserName() {
        return System.getProperty("user.name");
    }

    public String getOsName() {
        return System.getProperty("os.name");
    }

    public String getJavaVersion() {
        return System.getProperty("java.version");
    }
}
