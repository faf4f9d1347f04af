package com.dradedex.liquibase.ext.integration.spring;

/**
 * Changelog and database a Spring integration hands to the flow command through the scope, used by
 * flow actions that name neither.
 */
public class SpringPropertiesForFlow {

    public static final String SCOPE_KEY = SpringPropertiesForFlow.class.getName();

    private final String changelogFile;
    private final Object database;

    public SpringPropertiesForFlow(String changelogFile, Object database) {
        this.changelogFile = changelogFile;
        this.database = database;
    }

    public String getChangelogFile() {
        return changelogFile;
    }

    public Object getDatabase() {
        return database;
    }
}
