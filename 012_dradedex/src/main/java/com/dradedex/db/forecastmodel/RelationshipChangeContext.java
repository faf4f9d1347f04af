// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;

public interface RelationshipChangeContext extends ChangeContext  {

    EList<Relationship> getRelations();
}
