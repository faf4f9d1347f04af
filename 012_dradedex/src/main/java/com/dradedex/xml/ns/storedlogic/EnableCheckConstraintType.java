// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic;

import org.eclipse.emf.ecore.EObject;

public interface EnableCheckConstraintType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getConstraintName();

    void setConstraintName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);
}
