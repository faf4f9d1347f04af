// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

import java.util.List;

public interface Index {

    String getTableName();

    List<String> getColumns();

    String getName();

    String getSchemaName();

    String getCatalogName();

    String getStorageOptions();
}
