// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import com.dradedex.db.dbprofile.Column;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * One database table in the profile: naming and location properties, remarks, type, row count and
 * storage options. Columns, check, foreign key, not-null and unique constraints, and indices are
 * held as live EMF lists. The single primary key is read and replaced through getPrimaryKey and
 * setPrimaryKey.
 */
public interface Table extends EObject  {

    String getCatalogName();

    void setCatalogName(String value);

    EList<CheckConstraint> getCheckConstraints();

    EList<Column> getColumns();

    EList<ForeignKeyConstraint> getFkConstraints();

    EList<Index> getIndices();

    String getName();

    void setName(String value);

    EList<NotNullConstraint> getNotNullConstraints();

    PrimaryKey getPrimaryKey();

    void setPrimaryKey(PrimaryKey value);

    String getRemarks();

    void setRemarks(String value);

    int getRowCount();

    void setRowCount(int value);

    String getSchemaName();

    void setSchemaName(String value);

    String getType();

    void setType(String value);

    EList<UniqueConstraint> getUniqueConstraints();

    String getStorageOptions();

    void setStorageOptions(String value);
}
