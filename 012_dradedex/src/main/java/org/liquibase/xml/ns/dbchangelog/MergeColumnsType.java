// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface MergeColumnsType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getColumn1Name();

    void setColumn1Name(String value);

    String getColumn2Name();

    void setColumn2Name(String value);

    String getFinalColumnName();

    void setFinalColumnName(String value);

    String getFinalColumnType();

    void setFinalColumnType(String value);

    String getJoinString();

    void setJoinString(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);
}
