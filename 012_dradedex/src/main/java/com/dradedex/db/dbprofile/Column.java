// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import org.eclipse.emf.ecore.EObject;

public interface Column extends EObject  {

    boolean isAutoInc();

    void setAutoInc(boolean value);

    String getDefaultValue();

    void setDefaultValue(String value);

    String getName();

    void setName(String value);

    boolean isNotNullConstraint();

    void setNotNullConstraint(boolean value);

    boolean isPrimaryKey();

    void setPrimaryKey(boolean value);

    String getRemarks();

    void setRemarks(String value);

    String getType();

    void setType(String value);
}
