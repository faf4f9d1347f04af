// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

/**
 * Names an existing table and column and a new table and column, each with its own catalog and
 * schema, plus the new column's data type and a constraint name.
 */
public interface AddLookupTableType extends EObject     {

    String getConstraintName();

    void setConstraintName(String value);

    String getExistingColumnName();

    void setExistingColumnName(String value);

    String getExistingTableCatalogName();

    void setExistingTableCatalogName(String value);

    String getExistingTableName();

    void setExistingTableName(String value);

    String getExistingTableSchemaName();

    void setExistingTableSchemaName(String value);

    /**
     * The new column's data type is plain text; only the new side carries a type, and the existing
     * column has none.
     */
    String getNewColumnDataType();

    void setNewColumnDataType(String value);

    String getNewColumnName();

    void setNewColumnName(String value);

    String getNewTableCatalogName();

    void setNewTableCatalogName(String value);

    String getNewTableName();

    void setNewTableName(String value);

    String getNewTableSchemaName();

    void setNewTableSchemaName(String value);
}
