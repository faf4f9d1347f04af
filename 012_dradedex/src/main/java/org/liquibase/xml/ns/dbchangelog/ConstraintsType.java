// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface ConstraintsType extends EObject     {

    String getCheckConstraint();

    void setCheckConstraint(String value);

    String getForeignKeyName();

    void setForeignKeyName(String value);

    String getNotNullConstraintName();

    void setNotNullConstraintName(String value);

    String getNullable();

    void setNullable(String value);

    String getPrimaryKey();

    void setPrimaryKey(String value);

    String getPrimaryKeyName();

    void setPrimaryKeyName(String value);

    String getUniqueConstraintName();

    void setUniqueConstraintName(String value);

    String getPrimaryKeyTablespace();

    void setPrimaryKeyTablespace(String value);

    String getUnique();

    void setUnique(String value);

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

    String getDeleteCascade();

    void setDeleteCascade(String value);

    String getDeferrable();

    void setDeferrable(String value);

    String getInitiallyDeferred();

    void setInitiallyDeferred(String value);

    String getValidateNullable();

    void setValidateNullable(String value);

    String getValidateUnique();

    void setValidateUnique(String value);

    String getValidatePrimaryKey();

    void setValidatePrimaryKey(String value);

    String getValidateForeignKey();

    void setValidateForeignKey(String value);
}
