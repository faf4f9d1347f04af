// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

import java.util.List;

public interface PkConstraint extends NamedConstraint {

    List<String> getColumnNames();

    Index getIndex();
}
