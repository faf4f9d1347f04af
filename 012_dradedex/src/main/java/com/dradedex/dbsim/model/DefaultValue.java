// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

public interface DefaultValue {

    enum TYPE {
        STRING, NUMERIC, BOOLEAN, DATE, COMPUTED, SEQUENCE_NEXT
    }

    TYPE getType();

    String getValue();
}
