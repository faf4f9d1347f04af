/*
 * Registers the autoloaded setting liquibase.forceRollbackOnErrorPartialChanges, false by default.
 */
package com.dradedex.liquibase.ext.config;

import liquibase.configuration.AutoloadedConfigurations;
import liquibase.configuration.ConfigurationDefinition;

public class LiquibaseProConfiguration implements AutoloadedConfigurations {

    public static final ConfigurationDefinition<Boolean> FORCE_ROLLBACK_ON_ERROR_PARTIAL_CHANGES;

    static {
        ConfigurationDefinition.Builder builder = new ConfigurationDefinition.Builder("liquibase");
        // Unlike the flow setting, this one is not marked hidden, and its full key is the
        // liquibase prefix plus the name.
        FORCE_ROLLBACK_ON_ERROR_PARTIAL_CHANGES = builder.define("forceRollbackOnErrorPartialChanges", Boolean.class)
                .setDescription("Roll back the changes a failed changeset already made also on PostgreSQL, SQL Server and DB2, where the failed changeset's transaction normally undoes them.")
                .setDefaultValue(false)
                .build();
    }
}
