// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface TableMod extends EObject  {

    String getRowsTouched();

    void setRowsTouched(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);

    String getValuesDeleted();

    void setValuesDeleted(String value);
}
