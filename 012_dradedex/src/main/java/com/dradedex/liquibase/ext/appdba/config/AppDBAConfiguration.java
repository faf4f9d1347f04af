// Written for 012_dradedex from its call sites (missing from the sources): the Liquibase
// configuration of the AppDBA extension (storage options, synonyms, external SQL clients).
package com.dradedex.liquibase.ext.appdba.config;

import liquibase.configuration.AbstractConfigurationContainer;

public class AppDBAConfiguration extends AbstractConfigurationContainer {

    public AppDBAConfiguration() {
        super("appdba");
        getContainer().addProperty("storageOptionsEnabled", Boolean.class).setDefaultValue(false);
        getContainer().addProperty("synonymsEnabled", Boolean.class).setDefaultValue(false);
        getContainer().addProperty("path", String.class);
        getContainer().addProperty("storageOptionScope", String.class).setDefaultValue("ALL");
        getContainer().addProperty("markUnusedNotDrop", Boolean.class).setDefaultValue(false);
        getContainer().addProperty("multiCatalog", Boolean.class).setDefaultValue(false);
        getContainer().addProperty("suppressCommitOnExit", Boolean.class).setDefaultValue(false);
        getContainer().addProperty("oracleClientPath", String.class);
        getContainer().addProperty("mssqlClientPath", String.class);
        getContainer().addProperty("db2ClientPath", String.class);
        getContainer().addProperty("edbplusClientPath", String.class);
        getContainer().addProperty("postgresClientPath", String.class);
        getContainer().addProperty("postgresBackupClientPath", String.class);
        getContainer().addProperty("sqlplusSpool", String.class);
        getContainer().addProperty("edbplusSpool", String.class);
        getContainer().addProperty("postgresSpool", String.class);
        getContainer().addProperty("sqlplusTempKeep", Boolean.class).setDefaultValue(false);
        getContainer().addProperty("edbplusTempKeep", Boolean.class).setDefaultValue(false);
        getContainer().addProperty("postgresTempKeep", Boolean.class).setDefaultValue(false);
        getContainer().addProperty("clpplusTempKeep", Boolean.class).setDefaultValue(false);
        getContainer().addProperty("sqlCmdLogFileDir", String.class);
        getContainer().addProperty("resourcesDirectory", String.class);
        getContainer().addProperty("scriptChecksum", String.class);
        getContainer().addProperty("scriptExecutionTimeout", Long.class).setDefaultValue(0L);
        getContainer().addProperty("dropAndRecreateSequencesForChangeInStartValue", Boolean.class).setDefaultValue(false);
    }

    public boolean areStorageOptionsEnabled() {
        return getContainer().getValue("storageOptionsEnabled", Boolean.class);
    }

    public void enableStorageOptions(boolean enabled) {
        setValue("storageOptionsEnabled", enabled);
    }

    public boolean areSynonymsEnabled() {
        return getContainer().getValue("synonymsEnabled", Boolean.class);
    }

    public void enableSynonyms(boolean enabled) {
        setValue("synonymsEnabled", enabled);
    }

    public String getPath() {
        return getContainer().getValue("path", String.class);
    }

    public void setPath(String path) {
        setValue("path", path);
    }

    public String getStorageOptionScope() {
        return getContainer().getValue("storageOptionScope", String.class);
    }

    public void setStorageOptionScope(String scope) {
        setValue("storageOptionScope", scope);
    }

    public boolean getMarkUnusedNotDrop() {
        return getContainer().getValue("markUnusedNotDrop", Boolean.class);
    }

    public void setMarkUnusedNotDrop(boolean markUnused) {
        setValue("markUnusedNotDrop", markUnused);
    }

    public boolean isMultiCatalog() {
        return getContainer().getValue("multiCatalog", Boolean.class);
    }

    public void setMultiCatalog(boolean multiCatalog) {
        setValue("multiCatalog", multiCatalog);
    }

    public boolean isSuppressCommitOnExit() {
        return getContainer().getValue("suppressCommitOnExit", Boolean.class);
    }

    public void setSuppressCommitOnExit(boolean suppress) {
        setValue("suppressCommitOnExit", suppress);
    }

    public String getOracleClientPath() {
        return getContainer().getValue("oracleClientPath", String.class);
    }

    public void setOracleClientPath(String value) {
        setValue("oracleClientPath", value);
    }

    public String getMSSQLClientPath() {
        return getContainer().getValue("mssqlClientPath", String.class);
    }

    public void setMSSQLClientPath(String value) {
        setValue("mssqlClientPath", value);
    }

    public String getDb2ClientPath() {
        return getContainer().getValue("db2ClientPath", String.class);
    }

    public void setDb2ClientPath(String value) {
        setValue("db2ClientPath", value);
    }

    public String getEdbplusClientPath() {
        return getContainer().getValue("edbplusClientPath", String.class);
    }

    public void setEdbplusClientPath(String value) {
        setValue("edbplusClientPath", value);
    }

    public String getPostgresClientPath() {
        return getContainer().getValue("postgresClientPath", String.class);
    }

    public void setPostgresClientPath(String value) {
        setValue("postgresClientPath", value);
    }

    public String getPostgresBackupClientPath() {
        return getContainer().getValue("postgresBackupClientPath", String.class);
    }

    public void setPostgresBackupClientPath(String value) {
        setValue("postgresBackupClientPath", value);
    }

    public String getSqlplusSpool() {
        return getContainer().getValue("sqlplusSpool", String.class);
    }

    public void setSqlplusSpool(String value) {
        setValue("sqlplusSpool", value);
    }

    public String getEdbplusSpool() {
        return getContainer().getValue("edbplusSpool", String.class);
    }

    public void setEdbplusSpool(String value) {
        setValue("edbplusSpool", value);
    }

    public String getPostgresSpool() {
        return getContainer().getValue("postgresSpool", String.class);
    }

    public void setPostgresSpool(String value) {
        setValue("postgresSpool", value);
    }

    public String getSqlCmdLogFileDir() {
        return getContainer().getValue("sqlCmdLogFileDir", String.class);
    }

    public void setSqlCmdLogFileDir(String value) {
        setValue("sqlCmdLogFileDir", value);
    }

    public String getResourcesDirectory() {
        return getContainer().getValue("resourcesDirectory", String.class);
    }

    public void setResourcesDirectory(String value) {
        setValue("resourcesDirectory", value);
    }

    public String getScriptChecksum() {
        return getContainer().getValue("scriptChecksum", String.class);
    }

    public void setScriptChecksum(String value) {
        setValue("scriptChecksum", value);
    }

    public boolean isSqlplusTempKeep() {
        return getContainer().getValue("sqlplusTempKeep", Boolean.class);
    }

    public void setSqlplusTempKeep(boolean keep) {
        setValue("sqlplusTempKeep", keep);
    }

    public boolean isEdbplusTempKeep() {
        return getContainer().getValue("edbplusTempKeep", Boolean.class);
    }

    public void setEdbplusTempKeep(boolean keep) {
        setValue("edbplusTempKeep", keep);
    }

    public boolean isPostgresTempKeep() {
        return getContainer().getValue("postgresTempKeep", Boolean.class);
    }

    public void setPostgresTempKeep(boolean keep) {
        setValue("postgresTempKeep", keep);
    }

    public boolean isClpplusTempKeep() {
        return getContainer().getValue("clpplusTempKeep", Boolean.class);
    }

    public void setClpplusTempKeep(boolean keep) {
        setValue("clpplusTempKeep", keep);
    }

    public long getScriptExecutionTimeout() {
        return getContainer().getValue("scriptExecutionTimeout", Long.class);
    }

    public void setScriptExecutionTimeout(long timeout) {
        setValue("scriptExecutionTimeout", timeout);
    }
}
