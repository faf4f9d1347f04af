// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface DropTableType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);

    Boolean getCascadeConstraints();

    void setCascadeConstraints(Boolean value);
}
