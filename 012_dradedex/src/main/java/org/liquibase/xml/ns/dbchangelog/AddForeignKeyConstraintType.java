// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface AddForeignKeyConstraintType extends EObject     {

    String getBaseColumnNames();

    void setBaseColumnNames(String value);

    String getBaseTableCatalogName();

    void setBaseTableCatalogName(String value);

    String getBaseTableName();

    void setBaseTableName(String value);

    String getBaseTableSchemaName();

    void setBaseTableSchemaName(String value);

    String getConstraintName();

    void setConstraintName(String value);

    String getReferencedColumnNames();

    void setReferencedColumnNames(String value);

    String getReferencedTableCatalogName();

    void setReferencedTableCatalogName(String value);

    String getReferencedTableName();

    void setReferencedTableName(String value);

    String getReferencedTableSchemaName();

    void setReferencedTableSchemaName(String value);

    String getDeferrable();

    void setDeferrable(String value);

    String getInitiallyDeferred();

    void setInitiallyDeferred(String value);

    String getDeleteCascade();

    void setDeleteCascade(String value);

    String getOnDelete();

    void setOnDelete(String value);

    String getOnUpdate();

    void setOnUpdate(String value);

    String getReferencesUniqueColumn();

    void setReferencesUniqueColumn(String value);

    String getValidate();

    void setValidate(String value);
}
