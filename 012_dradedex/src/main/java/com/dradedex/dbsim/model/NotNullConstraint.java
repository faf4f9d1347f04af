// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

public interface NotNullConstraint extends NamedConstraint {

    String getColumnName();
}
