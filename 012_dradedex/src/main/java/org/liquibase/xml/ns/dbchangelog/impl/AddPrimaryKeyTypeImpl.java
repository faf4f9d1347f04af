// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Model of an add-primary-key change. It holds table location, a column-names String, constraint
 * and tablespace names, and a backing index given by name, schema and catalog. It adds Boolean
 * clustered and validate flags and a list of storage options.
 */
public class AddPrimaryKeyTypeImpl extends ModelObjectImpl implements AddPrimaryKeyType {

    /**
     * Delegates to the protected constructor with the package singleton's AddPrimaryKeyType
     * EClass.
     */
    public AddPrimaryKeyTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAddPrimaryKeyType());
    }

    protected AddPrimaryKeyTypeImpl(EClass eClass) {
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

    /**
     * All key columns live in the single columnNames String, and this class neither splits nor
     * counts them.
     */
    @Override
    public String getColumnNames() {
        return get("columnNames");
    }

    @Override
    public void setColumnNames(String value) {
        set("columnNames", value);
    }

    @Override
    public String getConstraintName() {
        return get("constraintName");
    }

    @Override
    public void setConstraintName(String value) {
        set("constraintName", value);
    }

    /**
     * The three forIndex properties name an index separately from the table's own schema and
     * catalog keys, so the two locations can differ.
     */
    @Override
    public String getForIndexCatalogName() {
        return get("forIndexCatalogName");
    }

    @Override
    public void setForIndexCatalogName(String value) {
        set("forIndexCatalogName", value);
    }

    @Override
    public String getForIndexName() {
        return get("forIndexName");
    }

    @Override
    public void setForIndexName(String value) {
        set("forIndexName", value);
    }

    @Override
    public String getForIndexSchemaName() {
        return get("forIndexSchemaName");
    }

    @Override
    public void setForIndexSchemaName(String value) {
        set("forIndexSchemaName", value);
    }

    @Override
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    /**
     * storageOptions is the only list here and has no setter. Its element type comes from another
     * package imported above.
     */
    @Override
    public EList<StorageOptionsType> getStorageOptions() {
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

    /**
     * The tablespace is held as a String, apart from the storage options list; the two are not
     * merged in this class.
     */
    @Override
    public String getTablespace() {
        return get("tablespace");
    }

    @Override
    public void setTablespace(String value) {
        set("tablespace", value);
    }

    /**
     * clustered and validate are Boolean wrappers. A null result must be tested before unboxing.
     */
    @Override
    public Boolean getClustered() {
        return get("clustered");
    }

    @Override
    public void setClustered(Boolean value) {
        set("clustered", value);
    }

    @Override
    public Boolean getValidate() {
        return get("validate");
    }

    @Override
    public void setValidate(Boolean value) {
        set("validate", value);
    }
}
