// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

public interface Package {

    String getName();

    String getSchemaName();

    String getCatalogName();
}
