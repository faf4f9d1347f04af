// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

/**
 * Constraint settings attached to a column: yes-or-no flags are Boolean wrappers and every name or
 * reference is text.
 */
public interface ConstraintsType extends EObject     {

    String getCheckConstraint();

    void setCheckConstraint(String value);

    String getForeignKeyName();

    void setForeignKeyName(String value);

    String getNotNullConstraintName();

    void setNotNullConstraintName(String value);

    /**
     * Nullable, primary key and unique flags are Boolean, so null, false and true are three
     * distinct states; test with Boolean.TRUE.equals rather than unboxing.
     */
    Boolean getNullable();

    void setNullable(Boolean value);

    Boolean getPrimaryKey();

    void setPrimaryKey(Boolean value);

    String getPrimaryKeyName();

    void setPrimaryKeyName(String value);

    String getUniqueConstraintName();

    void setUniqueConstraintName(String value);

    String getPrimaryKeyTablespace();

    void setPrimaryKeyTablespace(String value);

    Boolean getUnique();

    void setUnique(Boolean value);

    /**
     * getReferences holds one text, while the referenced table, schema, catalog and column names
     * below are separate attributes; getReferencedColumnNames is a single string, so several
     * columns share one value.
     */
    String getReferences();

    void setReferences(String value);

    String getReferencedTableCatalogName();

    void setReferencedTableCatalogName(String value);

    String getReferencedTableSchemaName();

    void setReferencedTableSchemaName(String value);

    String getReferencedTableName();

    void setReferencedTableName(String value);

    String getReferencedColumnNames();

    void setReferencedColumnNames(String value);

    Boolean getDeleteCascade();

    void setDeleteCascade(Boolean value);

    Boolean getDeferrable();

    void setDeferrable(Boolean value);

    Boolean getInitiallyDeferred();

    void setInitiallyDeferred(Boolean value);

    /**
     * The four validate flags pair with nullable, unique, primary key and foreign key, each again
     * a nullable Boolean.
     */
    Boolean getValidateNullable();

    void setValidateNullable(Boolean value);

    Boolean getValidateUnique();

    void setValidateUnique(Boolean value);

    Boolean getValidatePrimaryKey();

    void setValidatePrimaryKey(Boolean value);

    Boolean getValidateForeignKey();

    void setValidateForeignKey(Boolean value);
}
