// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface AddNotNullConstraintType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getColumnName();

    void setColumnName(String value);

    String getConstraintName();

    void setConstraintName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);

    String getDefaultNullValue();

    void setDefaultNullValue(String value);

    String getColumnDataType();

    void setColumnDataType(String value);

    Boolean getValidate();

    void setValidate(Boolean value);
}
