// Written for 012_dradedex from its call sites (the simulation model package was not in the sources).
package com.dradedex.dbsim.model;

import java.util.Collection;

public interface Table extends Relation {

    String getCatalogName();

    PkConstraint getPkConstraint();

    void setPkConstraint(PkConstraint pkConstraint);

    Collection<FkConstraint> getFkConstraints();

    Collection<CheckConstraint> getCheckConstraints();

    Collection<UniqueConstraint> getUniqueConstraints();

    Collection<NotNullConstraint> getNotNullConstraints();

    Integer getRowCount();

    String getStorageOptions();
}
