// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

public class SysUtil {

    /**
     * The operating-system user running the program.
     */
    public static String getUsername() {
        return System.getProperty("user.name");
    }
}
