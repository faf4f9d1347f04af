// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

import java.util.Collection;
import java.util.List;

public interface Relation {

    String getName();

    String getSchemaName();

    String getTypeName();

    List<Column> getColumns();

    Collection<Index> getIndices();

    Remarks getRemarks();
}
