// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import org.eclipse.emf.ecore.EObject;

public interface NotNullConstraint extends EObject  {

    String getDefinition();

    void setDefinition(String value);



    String getName();

    void setName(String value);

}
