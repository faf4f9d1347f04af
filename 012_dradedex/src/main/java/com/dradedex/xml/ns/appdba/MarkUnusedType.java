// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.ecore.EObject;

public interface MarkUnusedType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getColumnName();

    void setColumnName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);
}
