// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

public interface Column {

    String getName();

    String getType();

    boolean isPk();

    boolean isAutoIncrement();

    DefaultValue getDefaultValue();

    Remarks getRemarks();
}
