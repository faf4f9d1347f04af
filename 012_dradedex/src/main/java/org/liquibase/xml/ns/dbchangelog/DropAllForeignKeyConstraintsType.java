// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface DropAllForeignKeyConstraintsType extends EObject     {

    String getBaseTableCatalogName();

    void setBaseTableCatalogName(String value);

    String getBaseTableName();

    void setBaseTableName(String value);

    String getBaseTableSchemaName();

    void setBaseTableSchemaName(String value);
}
