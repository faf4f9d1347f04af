// Written for 012_dradedex from its call sites (missing from the sources): the Liquibase
// configuration of the stored-logic extension.
package com.dradedex.liquibase.ext.storedlogic.config;

import java.util.List;

import liquibase.configuration.AbstractConfigurationContainer;

public class StoredLogicConfiguration extends AbstractConfigurationContainer {

    public StoredLogicConfiguration() {
        super("storedlogic");
        getContainer().addProperty("basePath", String.class);
        getContainer().addProperty("storedLogicToExclude", List.class);
    }

    /**
     * Folder the stored-logic files are written to and read from.
     */
    public String getBasePath() {
        return getContainer().getValue("basePath", String.class);
    }

    public void setBasePath(String basePath) {
        setValue("basePath", basePath);
    }

    @SuppressWarnings("unchecked")
    public List<String> getStoredLogicToExclude() {
        return getContainer().getValue("storedLogicToExclude", List.class);
    }

    public void setStoredLogicToExclude(List<String> exclude) {
        setValue("storedLogicToExclude", exclude);
    }
}
