// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Holds a primary key as five single String keys plus one list of field names, all kept under
 * string keys through the inherited get, set and getList.
 */
public class PrimaryKeyImpl extends ModelObjectImpl implements PrimaryKey {

    public PrimaryKeyImpl() {
        // Passes the PrimaryKey EClass from DbprofilePackage.eINSTANCE on to the protected
        // constructor.
        this(DbprofilePackage.eINSTANCE.getPrimaryKey());
    }

    protected PrimaryKeyImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * Field names are multi-valued and have no setter. The String element type comes only from the
     * declared return type, and nothing here checks the stored elements.
     */
    @Override
    public EList<String> getFieldnames() {
        return getList("fieldnames");
    }

    /**
     * indexCatalogName, indexSchemaName and indexName are three separate keys, each with its own
     * getter and setter.
     */
    @Override
    public String getIndexCatalogName() {
        return get("indexCatalogName");
    }

    @Override
    public void setIndexCatalogName(String value) {
        set("indexCatalogName", value);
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
    public String getIndexSchemaName() {
        return get("indexSchemaName");
    }

    @Override
    public void setIndexSchemaName(String value) {
        set("indexSchemaName", value);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    @Override
    public String getTableName() {
        return get("tableName");
    }

    @Override
    public void setTableName(String value) {
        set("tableName", value);
    }
}
