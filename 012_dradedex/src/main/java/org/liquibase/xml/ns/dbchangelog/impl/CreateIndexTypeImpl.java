// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Describes an index as features of an EMF model object: catalog, schema, table and index names,
 * unique and clustered flags, a tablespace, an associated-with string, storage options and two
 * column lists. Scalar features go through the inherited get and set under a shared key. Lists
 * come from getList and have no setters, so callers change them by editing the returned list. No
 * fields are kept in this class.
 */
public class CreateIndexTypeImpl extends ModelObjectImpl implements CreateIndexType {

    public CreateIndexTypeImpl() {
        // Takes this type's EClass from DbchangelogPackage.eINSTANCE; subclasses supply their own
        // through the protected constructor.
        this(DbchangelogPackage.eINSTANCE.getCreateIndexType());
    }

    protected CreateIndexTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getCatalogName() {
        return get("catalogName");
    }

    @Override
    public void setCatalogName(String value) {
        set("catalogName", value);
    }

    @Override
    public EList<ColumnType> getColumns() {
        // getColumns reads the key "columns"; getColumn reads the distinct key "column", so this
        // class treats them as two lists.
        return getList("columns");
    }

    @Override
    public String getIndexName() {
        return get("indexName");
    }

    @Override
    public void setIndexName(String value) {
        set("indexName", value);
    }

    @Override
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    @Override
    public EList<StorageOptionsType> getStorageOptions() {
        // Storage options are elements of StorageOptionsType from the appdba namespace, held as a
        // list with no setter.
        return getList("storageOptions");
    }

    @Override
    public String getTableName() {
        return get("tableName");
    }

    @Override
    public void setTableName(String value) {
        set("tableName", value);
    }

    @Override
    public String getAssociatedWith() {
        return get("associatedWith");
    }

    @Override
    public void setAssociatedWith(String value) {
        set("associatedWith", value);
    }

    @Override
    public Boolean getUnique() {
        // unique is a Boolean wrapper; unboxing a null result into a boolean throws
        // NullPointerException.
        return get("unique");
    }

    @Override
    public void setUnique(Boolean value) {
        set("unique", value);
    }

    @Override
    public Boolean getClustered() {
        // clustered is independent of unique here; either can be set without the other.
        return get("clustered");
    }

    @Override
    public void setClustered(Boolean value) {
        set("clustered", value);
    }

    @Override
    public String getTablespace() {
        return get("tablespace");
    }

    @Override
    public void setTablespace(String value) {
        set("tablespace", value);
    }

    @Override
    public EList<ColumnType> getColumn() {
        // Uses the key "column", distinct from the "columns" key behind getColumns.
        return getList("column");
    }
}
