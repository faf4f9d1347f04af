/*
 * Defines the settings of the sqlplus native executor as Liquibase configuration definitions, all
 * under the liquibase.sqlplus prefix. The static block builds each definition once, when the class
 * loads, and other code reads values through the public constants. The two enum settings install
 * value handlers, so text from a properties file, an environment variable or the command line
 * becomes the enum before use. The other settings are booleans, strings and one integer, and none
 * of them gets a default here.
 */
package com.dradedex.liquibase.ext.config;

import java.util.Locale;

import liquibase.configuration.AutoloadedConfigurations;
import liquibase.configuration.ConfigurationDefinition;

/**
 * Settings of the sqlplus native executor, read as liquibase.sqlplus.* (LIQUIBASE_SQLPLUS_*).
 */
public class SqlplusConfiguration implements AutoloadedConfigurations {

    /**
     * Levels of ALL_ERRORS entries that fail a changeset, applied by ProJdbcExecutor when it
     * filters entries by attribute.
     */
    public enum SqlplusFailOptions { NONE, WARNINGS, ERRORS, ALL }

    public enum SlashTerminatorValidationMode { FIX, LOG, HALT }

    public static final ConfigurationDefinition<Boolean> TEMP_KEEP;
    public static final ConfigurationDefinition<String> TEMP_NAME;
    public static final ConfigurationDefinition<String> TEMP_PATH;
    public static final ConfigurationDefinition<Boolean> TEMP_OVERWRITE;
    public static final ConfigurationDefinition<Integer> TIMEOUT;
    public static final ConfigurationDefinition<String> SQLERROR;
    public static final ConfigurationDefinition<Boolean> CREATE_SPOOL;
    public static final ConfigurationDefinition<String> PATH;
    public static final ConfigurationDefinition<String> ARGS;
    public static final ConfigurationDefinition<String> USERNAME;
    public static final ConfigurationDefinition<String> PASSWORD;
    public static final ConfigurationDefinition<SqlplusFailOptions> FAIL_OPTIONS;
    public static final ConfigurationDefinition<SlashTerminatorValidationMode> SLASH_TERMINATOR_VALIDATION;

    /**
     * Accepts singular and plural forms in any case, e.g. "error" gives ERRORS.
     */
    private static SqlplusFailOptions toFailOptions(Object value) {
        // Null and values that already are the enum pass through unchanged, so the NONE default
        // and typed values skip the text handling.
        if (value == null || value instanceof SqlplusFailOptions) {
            return (SqlplusFailOptions) value;
        }
        // Trimming and uppercasing with the root locale make ' Errors ' and 'errors' read alike on
        // any platform locale.
        String name = String.valueOf(value).trim().toUpperCase(Locale.ROOT);
        // Singular forms become plural, e.g. 'warning' gives WARNINGS; 'none' and 'all' match
        // their constants directly.
        if (name.equals("WARNING") || name.equals("ERROR")) {
            name = name + "S";
        }
        // Text that names no constant, such as 'fatal', makes valueOf throw
        // IllegalArgumentException.
        return SqlplusFailOptions.valueOf(name);
    }

    public static class ConfigurationKeys {
        public static final String PREFIX = "liquibase.sqlplus";

        private ConfigurationKeys() {
        }

        /**
         * Joins the prefix and a short key, e.g. getFullKey("timeout") gives
         * liquibase.sqlplus.timeout.
         */
        public static String getFullKey(String key) {
            return PREFIX + "." + key;
        }
    }

    static {
        // Every define call on this builder prepends the prefix, so "keep.temp" becomes
        // liquibase.sqlplus.keep.temp.
        ConfigurationDefinition.Builder builder = new ConfigurationDefinition.Builder(ConfigurationKeys.PREFIX);
        TEMP_KEEP = builder.define("keep.temp", Boolean.class).setDescription("Keep the temporary script sqlplus runs").build();
        TEMP_NAME = builder.define("keep.temp.name", String.class).setDescription("Name of the temporary script").build();
        TEMP_PATH = builder.define("keep.temp.path", String.class).setDescription("Directory of the temporary script").build();
        TEMP_OVERWRITE = builder.define("keep.temp.overwrite", Boolean.class).setDescription("Overwrite a kept script of the same name").build();
        TIMEOUT = builder.define("timeout", Integer.class).setDescription("Seconds to wait for sqlplus; -1 waits without limit").build();
        SQLERROR = builder.define("sqlerror", String.class).setDescription("WHENEVER SQLERROR clause written at the top of the script").build();
        CREATE_SPOOL = builder.define("createSpool", Boolean.class).setDescription("Spool sqlplus output and copy it into the log").build();
        PATH = builder.define("path", String.class).setDescription("Path of the sqlplus executable").build();
        ARGS = builder.define("args", String.class).setDescription("Extra sqlplus arguments").build();
        USERNAME = builder.define("username", String.class).setDescription("User sqlplus connects as").build();
        // Any non-null password is shown as five asterisks wherever the value is displayed; null
        // stays null.
        PASSWORD = builder.define("password", String.class).setDescription("Password sqlplus connects with").setValueObfuscator(value -> value == null ? null : "*****").build();
        FAIL_OPTIONS = builder.define("failOptions", SqlplusFailOptions.class)
                .setDescription("Compile problems (ALL_ERRORS) that fail a changeset: none, warnings, errors or all")
                .setDefaultValue(SqlplusFailOptions.NONE)
                .setValueHandler(SqlplusConfiguration::toFailOptions)
                .build();
        // Unlike failOptions, this handler accepts only exact constant names after trimming and
        // uppercasing. So ' log ' gives LOG, but any other spelling fails in valueOf.
        SLASH_TERMINATOR_VALIDATION = builder.define("slashTerminatorValidation", SlashTerminatorValidationMode.class)
                .setDescription("How a PL/SQL block with a wrong '/' terminator is handled: FIX, LOG or HALT")
                .setDefaultValue(SlashTerminatorValidationMode.FIX)
                .setValueHandler(value -> value == null || value instanceof SlashTerminatorValidationMode ? (SlashTerminatorValidationMode) value
                        : SlashTerminatorValidationMode.valueOf(String.valueOf(value).trim().toUpperCase(Locale.ROOT)))
                .build();
    }
}
