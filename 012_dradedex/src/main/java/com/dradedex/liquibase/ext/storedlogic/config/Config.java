// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.liquibase.ext.storedlogic.config;

/**
 * Process-wide settings of the stored-logic extension: whether snapshots and changes span several
 * catalogs or schemas.
 */
public class Config {

    private static final Config INSTANCE = new Config();

    private volatile boolean multiCatalog;
    private volatile boolean multiSchema;

    public static Config getInstance() {
        return INSTANCE;
    }

    public boolean isMultiCatalog() {
        return multiCatalog;
    }

    public void setMultiCatalog(boolean multiCatalog) {
        this.multiCatalog = multiCatalog;
    }

    public boolean isMultiSchema() {
        return multiSchema;
    }

    public void setMultiSchema(boolean multiSchema) {
        this.multiSchema = multiSchema;
    }
}
