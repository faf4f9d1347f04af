// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Trigger;

/**
 * A trigger is identified by name, catalog and schema. Only its disabled flag can change after
 * construction.
 */
public class TriggerImpl implements Trigger {

    private final String name;
    private final String catalogName;
    private final String schemaName;
    /**
     * This is the one mutable field, changed through setDisabled.
     */
    private boolean disabled;

    public TriggerImpl(String name, String catalogName, String schemaName, boolean disabled) {
        this.name = name;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.disabled = disabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCatalogName() {
        return catalogName;
    }

    @Override
    public String getSchemaName() {
        return schemaName;
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        // The catalog is not part of this text, so two triggers that differ only by catalog print
        // the same.
        return "TriggerImpl [schemaName=" + schemaName + ", name=" + name + ", disabled=" + disabled + "]";
    }
}
