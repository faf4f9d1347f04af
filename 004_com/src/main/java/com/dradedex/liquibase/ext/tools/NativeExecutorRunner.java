package com.dradedex.liquibase.ext.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import liquibase.Scope;
import liquibase.change.core.ExecuteShellCommandChange;
import liquibase.changelog.ChangeSet;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.servicelocator.LiquibaseService;
import liquibase.sql.Sql;

/**
 * Runs the SQL of a changeset through a database vendor's command-line client.
 */
@LiquibaseService(skip = true)
public abstract class NativeExecutorRunner extends ExecuteShellCommandChange {

    /**
     * The conf files native executors read their settings from, in the working directory or on the
     * classpath.
     */
    public enum ConfigFile {
        SQLPLUS("liquibase.sqlplus.conf");

        private final String fileName;

        ConfigFile(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    protected ChangeSet changeSet;

    protected Sql[] sqlStrings;

    private String endDelimiter;

    public abstract String getIntegrationDisplayName();

    public String getEndDelimiter() {
        return endDelimiter;
    }

    public void setEndDelimiter(String endDelimiter) {
        this.endDelimiter = endDelimiter;
    }

    /**
     * Reads the conf file; a file that is absent gives empty properties.
     */
    protected Properties getPropertiesFromConf(ConfigFile configFile) {
        Properties properties = new Properties();
        File file = new File(configFile.getFileName());
        try {
            if (file.exists()) {
                try (InputStream in = Files.newInputStream(file.toPath())) {
                    properties.load(in);
                }
            } else {
                try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(configFile.getFileName())) {
                    if (in != null) {
                        properties.load(in);
                    }
                }
            }
        } catch (IOException e) {
            throw new UnexpectedLiquibaseException("Unable to read " + configFile.getFileName() + ": " + e.getMessage(), e);
        }
        Scope.getCurrentScope().getLog(getClass()).fine("Read " + properties.size() + " properties from " + configFile.getFileName());
        return properties;
    }

    /**
     * Writes the statements of the changeset into the script the client runs.
     */
    protected void writeSqlStrings(BufferedWriter fileWriter) throws IOException {
        if (sqlStrings == null) {
            return;
        }
        for (Sql sql : sqlStrings) {
            fileWriter.write(sql.toSql().replace("\r", "") + "\n");
        }
    }
}
