// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

public interface Trigger {

    String getName();

    String getCatalogName();

    String getSchemaName();

    boolean isDisabled();

    void setDisabled(boolean disabled);
}
