package com.dradedex.liquibase.ext.util;

import java.util.Locale;
import java.util.Properties;

import liquibase.exception.UnexpectedLiquibaseException;

public class NativeRunnerUtil {

    private NativeRunnerUtil() {
    }

    /**
     * The executable name as the OS looks it up on the PATH.
     */
    public static String getExecutable(String name) {
        if (System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows")) {
            return name + ".exe";
        }
        return name;
    }

    /**
     * Timeouts are whole seconds; -1 means no limit.
     */
    public static void validateTimeout(Integer timeout) {
        if (timeout != null && timeout < -1) {
            throw new IllegalArgumentException("Invalid timeout value '" + timeout + "'. The timeout must be -1 (no limit) or a number of seconds of 0 or more.");
        }
    }

    public static Boolean getBooleanFromProperties(Properties props, String key) {
        String value = props.getProperty(key);
        if (value == null) {
            return null;
        }
        value = value.trim().toLowerCase(Locale.ROOT);
        if (!value.equals("true") && !value.equals("false")) {
            throw new UnexpectedLiquibaseException("Invalid value '" + props.getProperty(key) + "' for property '" + key + "'. Valid values are 'true' or 'false'.");
        }
        return Boolean.valueOf(value);
    }

    /**
     * An LDAP connect identifier ("ldap://host:port/service,cn=...") holds characters the client
     * would split on, so it is passed in quotes; other connect strings are left as they are.
     */
    public static String handleLdapUrl(String connUrl) {
        if (connUrl != null && connUrl.toLowerCase(Locale.ROOT).startsWith("ldap") && !connUrl.startsWith("\"")) {
            return "\"" + connUrl + "\"";
        }
        return connUrl;
    }
}
