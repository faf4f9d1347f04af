// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import org.eclipse.emf.ecore.EObject;

public interface UniqueConstraint extends EObject  {

    String getForIndexName();

    void setForIndexName(String value);

    String getForIndexSchema();

    void setForIndexSchema(String value);

    String getName();

    void setName(String value);

    String getTableName();

    void setTableName(String value);

    String getTableSchema();

    void setTableSchema(String value);
}
