// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

public enum ConstraintType {
    CHECK_CONSTRAINT, FOREIGN_KEY_CONSTRAINT, NOT_NULL_CONSTRAINT, PRIMARY_KEY_CONSTRAINT, UNIQUE_CONSTRAINT;

    public String getName() {
        return name().toLowerCase().replace('_', ' ');
    }
}
