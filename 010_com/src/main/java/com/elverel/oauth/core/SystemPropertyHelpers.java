package com.elverel.oauth.core;

/** Reads a system property under its name, else under its alias. */
public final class SystemPropertyHelpers {

    private SystemPropertyHelpers() {
    }

    public static String getSystemPropertyWithAlias(String name, String alias) {
        String value = System.getProperty(name);
        return value != null ? value : System.getProperty(alias);
    }
}
