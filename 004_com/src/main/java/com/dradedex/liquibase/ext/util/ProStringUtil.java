package com.dradedex.liquibase.ext.util;

public class ProStringUtil {

    public static final String PRO_MARKER = "[PRO] ";

    private ProStringUtil() {
    }

    /**
     * Prefixes a description with the marker that shows the feature needs a Pro licence.
     */
    public static String markWithPro(String description) {
        if (description == null || description.startsWith(PRO_MARKER)) {
            return description;
        }
        return PRO_MARKER + description;
    }
}
