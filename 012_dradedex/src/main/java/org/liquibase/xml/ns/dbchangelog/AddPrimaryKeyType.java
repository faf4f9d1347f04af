// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import com.dradedex.xml.ns.appdba.StorageOptionsType;

import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Defines a primary key over column names given as one String, with an optional backing index
 * named by catalog, schema and name, and a tablespace.
 */
public interface AddPrimaryKeyType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getColumnNames();

    void setColumnNames(String value);

    String getConstraintName();

    void setConstraintName(String value);

    String getForIndexCatalogName();

    void setForIndexCatalogName(String value);

    String getForIndexName();

    void setForIndexName(String value);

    String getForIndexSchemaName();

    void setForIndexSchemaName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    /**
     * Storage options come from the appdba package and have no setter, so callers add to or clear
     * the returned list in place.
     */
    EList<StorageOptionsType> getStorageOptions();

    String getTableName();

    void setTableName(String value);

    String getTablespace();

    void setTablespace(String value);

    /**
     * clustered and validate are Boolean, which leaves null for unset.
     */
    Boolean getClustered();

    void setClustered(Boolean value);

    Boolean getValidate();

    void setValidate(Boolean value);
}
