package com.dradedex.liquibase.ext.configuration;

import java.util.Locale;
import java.util.SortedMap;

import liquibase.Scope;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandFactory;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.configuration.core.EnvironmentVariableRecognizer;
import liquibase.util.StringUtil;

/**
 * Recognizes short-form {@code LIQUIBASE_X} environment variables that name
 * a command argument without a command prefix.
 *
 * <p>The part after {@code LIQUIBASE_} is turned into a camelCase arg name.
 * The variable is recognized when that name is not registered as a global
 * {@code liquibase.X} setting and is declared, by name or alias, on any
 * command. Bare {@code LIQUIBASE_} and {@code LIQUIBASE_COMMAND_...} names
 * are never recognized here.
 */
public class ProCrossPositionEnvVarRecognizer implements EnvironmentVariableRecognizer {

    private static final String ENV_PREFIX = "LIQUIBASE_";

    private static final String GLOBAL_PREFIX = "liquibase.";

    @Override
    public boolean recognizes(String environmentVariableName) {
        // A recognized name has a non-empty remainder, is not a global setting, and is declared on
        // some command.
        String argName = deriveShortFormArgName(environmentVariableName);
        if ( argName == null) {
            return false;
        }
        if ( isRegisteredGlobal(argName)) {
            return false;
        }
        return isDeclaredOnAnyCommand(argName);
    }

    private static String deriveShortFormArgName(String environmentVariableName) {
        if ( environmentVariableName == null) {
            return null;
        }
        // Upper-cased first so the prefix check ignores case; "liquibase_url" is read as
        // "LIQUIBASE_URL".
        String upper = environmentVariableName.toUpperCase(Locale.ROOT);
        if ( ! upper.startsWith(ENV_PREFIX)) {
            return null;
        }
        // For example "LIQUIBASE_CHANGELOG_FILE" leaves "CHANGELOG_FILE".
        String remainder = upper.substring(ENV_PREFIX.length());
        if (remainder.isEmpty() || remainder.startsWith("COMMAND_")) {
            // Bare "LIQUIBASE_" or explicit "LIQUIBASE_COMMAND_..." long-form:
            // not recognized here.
            return null;
        }
        // Treat the whole remainder as a command-arg short form,
        // e.g. "LIQUIBASE_URL" → "url".
        String argName = liquibase.util.StringUtil.toCamelCase(remainder.toLowerCase(Locale.ROOT));
        if (argName == null || argName.isEmpty()) {
            return null;
        }
        return argName;
    }

    private static boolean isRegisteredGlobal(String argName) {
        LiquibaseConfiguration config = Scope.getCurrentScope().getSingleton(LiquibaseConfiguration.class);
        if (config == null) {
            return false;
        }
        return config.getRegisteredDefinition(GLOBAL_PREFIX + argName) != null;
    }

    private static boolean isDeclaredOnAnyCommand(String argName) {
        // Commands are read from the current scope on every call.
        for (CommandDefinition definition : Scope.getCurrentScope().getSingleton(CommandFactory.class).getCommands(false)) {
            SortedMap<String, CommandArgumentDefinition<?>> arguments = definition.getArguments();
            // An exact key match is checked first; only when it fails are all the aliases on that
            // command searched.
            if (arguments.containsKey(argName)) {
                return true;
            }
            for (CommandArgumentDefinition<?> argDef : arguments.values()) {
                if (argDef.getAliases().contains(argName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
