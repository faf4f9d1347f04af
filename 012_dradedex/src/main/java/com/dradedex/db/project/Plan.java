// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Plan extends EObject     {

    EList<DatabaseDef> getDatabaseDefs();

    String getName();

    void setName(String value);
}
