/*
 * Registers the hidden setting liquibase.flow.verboseToString, false by default. Its description
 * says it switches a flow action's text from type and command to every field.
 */
package com.dradedex.liquibase.ext.config;

import liquibase.configuration.AutoloadedConfigurations;
import liquibase.configuration.ConfigurationDefinition;

public class LiquibaseFlowConfiguration implements AutoloadedConfigurations {

    public static final ConfigurationDefinition<Boolean> FLOW_VERBOSE_TO_STRING;

    static {
        ConfigurationDefinition.Builder builder = new ConfigurationDefinition.Builder("liquibase.flow");
        // The full key is the builder prefix plus the name: liquibase.flow.verboseToString.
        FLOW_VERBOSE_TO_STRING = builder.define("verboseToString", Boolean.class)
                .setDescription("Print every field of a flow action instead of its type and command.")
                .setDefaultValue(false)
                .setHidden(true)
                .build();
    }
}
