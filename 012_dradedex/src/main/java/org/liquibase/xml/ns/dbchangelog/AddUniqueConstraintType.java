// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

/**
 * Defines a unique constraint over columns given in one String, optionally tied to an index by
 * catalog, schema and name, with a tablespace and several Boolean flags.
 */
public interface AddUniqueConstraintType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getColumnNames();

    void setColumnNames(String value);

    String getConstraintName();

    void setConstraintName(String value);

    String getForIndexName();

    void setForIndexName(String value);

    String getForIndexSchemaName();

    void setForIndexSchemaName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);

    String getTablespace();

    void setTablespace(String value);

    /**
     * disabled, deferrable, initiallyDeferred, clustered and validate are all Boolean wrappers, so
     * each can be null as well as true or false; no rule here ties them together.
     */
    Boolean getDisabled();

    void setDisabled(Boolean value);

    Boolean getDeferrable();

    void setDeferrable(Boolean value);

    Boolean getInitiallyDeferred();

    void setInitiallyDeferred(Boolean value);

    String getForIndexCatalogName();

    void setForIndexCatalogName(String value);

    Boolean getClustered();

    void setClustered(Boolean value);

    Boolean getValidate();

    void setValidate(Boolean value);
}
