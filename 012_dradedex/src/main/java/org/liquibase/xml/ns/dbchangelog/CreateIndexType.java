// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import com.dradedex.xml.ns.appdba.StorageOptionsType;

import com.dradedex.dbsim.model.Column;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Create-index change: names locate the table and index, while columns and storage options come as
 * lists.
 */
public interface CreateIndexType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    /**
     * getColumns and getColumn both return EList<ColumnType>; neither has a setter, so columns are
     * added through a returned list.
     */
    EList<ColumnType> getColumns();

    String getIndexName();

    void setIndexName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    EList<StorageOptionsType> getStorageOptions();

    String getTableName();

    void setTableName(String value);

    String getAssociatedWith();

    void setAssociatedWith(String value);

    /**
     * Unique and clustered are Boolean wrappers and can hold null as well as true or false.
     */
    Boolean getUnique();

    void setUnique(Boolean value);

    Boolean getClustered();

    void setClustered(Boolean value);

    String getTablespace();

    void setTablespace(String value);

    EList<ColumnType> getColumn();
}
