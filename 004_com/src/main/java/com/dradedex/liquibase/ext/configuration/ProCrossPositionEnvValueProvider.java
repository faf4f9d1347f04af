package com.dradedex.liquibase.ext.configuration;

import java.util.Locale;

import liquibase.Scope;
import liquibase.configuration.AbstractConfigurationValueProvider;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.configuration.ProvidedValue;
import liquibase.util.StringUtil;

/**
 * Resolves a {@code liquibase.command.X} lookup from the short-form
 * {@code LIQUIBASE_X} environment variable, without a command prefix.
 *
 * <p>Only bare command-arg keys are handled: keys with a further dot
 * after {@code liquibase.command.} are ignored, and so are args that are
 * also registered as a global {@code liquibase.X} setting. Empty
 * environment values are treated as unset.
 */
public class ProCrossPositionEnvValueProvider extends AbstractConfigurationValueProvider {

    /**
     * Lower-case and dotted on purpose, so extractArgName can compare it to a lower-cased key and
     * the tail keeps its original case.
     */
    private static final String COMMAND_PREFIX = "liquibase.command.";
    private static final String GLOBAL_PREFIX = "liquibase.";
    private static final String SOURCE_DESCRIPTION = "Cross-position environment variable";

    @Override
    public int getPrecedence() {
        // Where this provider ranks among the other value providers; it only answers keys the
        // checks below let through.
        return 140;
    }

    @Override
    public ProvidedValue getProvidedValue(String... keyAndAliases) {
        // A null or empty alias list can't name a command arg, so nothing is provided.
        if (keyAndAliases == null || keyAndAliases.length == 0) {
            return null;
        }

        // Aliases are tried in order, and the first one with a non-empty environment value wins;
        // later aliases are never read.
        for (String requested : keyAndAliases) {
            if (requested == null) {
                continue;
            }

            String argName = extractArgName(requested);
            if (argName == null) {
                continue;
            }

            // Args that are also registered globally are left to the other providers.
            if (isRegisteredGlobal(argName)) {
                continue;
            }

            String envName = toEnvVariable(argName);
            String value = lookupEnv(envName);
            if (value == null || value.isEmpty()) {
                continue;
            }

            // The requested key is reported as the one matched, with the environment variable name
            // as the actual key.
            return new ProvidedValue(requested, envName, value, SOURCE_DESCRIPTION, this);
        }
        return null;
    }

    /**
     * Reads an environment variable; overridable so the lookup can be replaced.
     */
    protected String lookupEnv(String envName) {
        return System.getenv(envName);
    }

    /** Return the arg name if {@code key} is a {@code liquibase.command.<argName>} lookup, else null. */
    static String extractArgName(String key) {
        // The prefix match is case-insensitive.
        if (!key.toLowerCase(java.util.Locale.ROOT).startsWith(COMMAND_PREFIX)) {
            return null;
        }
        // The tail is cut from the original key, not the lower-cased copy, so
        // "liquibase.command.changelogFile" keeps "changelogFile".
        String tail = key.substring(COMMAND_PREFIX.length());
        // Reject anything containing a further dot; only bare command-arg
        // keys are handled here.
        if (tail.indexOf('.') >= 0) {
            return null;
        }
        return tail;
    }

    private static boolean isRegisteredGlobal(String argName) {
        LiquibaseConfiguration config = Scope.getCurrentScope().getSingleton(LiquibaseConfiguration.class);
        if (config == null) {
            return false;
        }
        return config.getRegisteredDefinition(GLOBAL_PREFIX + argName) != null;
    }

    /** Map arg name {@code fooBar} to env name {@code LIQUIBASE_FOO_BAR}. */
    static String toEnvVariable(String argName) {
        // Dots and dashes both become underscores after kebab-casing, so "changelogFile" becomes
        // "LIQUIBASE_CHANGELOG_FILE".
        return "LIQUIBASE_" + StringUtil.toKabobCase(argName).replace('.', '_').replace('-', '_').toUpperCase(java.util.Locale.ROOT);
    }

}
