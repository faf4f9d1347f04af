// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

/**
 * Pairs a base table with a referenced table, each addressed by catalog, schema and name, plus
 * flags for the constraint's behaviour.
 */
public interface AddForeignKeyConstraintType extends EObject     {

    /**
     * Column names come as one String, not a list, so several columns travel inside a single text
     * value; the referenced side works the same way.
     */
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

    /**
     * The flags use Boolean rather than boolean, so null can stand for unset, distinct from false.
     */
    Boolean getDeferrable();

    void setDeferrable(Boolean value);

    Boolean getInitiallyDeferred();

    void setInitiallyDeferred(Boolean value);

    Boolean getDeleteCascade();

    void setDeleteCascade(Boolean value);

    /**
     * onDelete and onUpdate are free text beside deleteCascade, so a caller may set both forms,
     * and this interface does not reconcile them.
     */
    String getOnDelete();

    void setOnDelete(String value);

    String getOnUpdate();

    void setOnUpdate(String value);

    Boolean getReferencesUniqueColumn();

    void setReferencesUniqueColumn(Boolean value);

    Boolean getValidate();

    void setValidate(Boolean value);
}
