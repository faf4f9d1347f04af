// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Models one table. It holds identifying Strings (catalogName, schemaName, name and type),
 * descriptive values (remarks, rowCount and storageOptions), one PrimaryKey, and six lists of
 * columns, indices and constraints, each kept under a string key through the inherited accessors.
 */
public class TableImpl extends ModelObjectImpl implements Table {

    public TableImpl() {
        // Uses the Table EClass from DbprofilePackage.eINSTANCE; subclasses supply their own
        // EClass through the protected constructor.
        this(DbprofilePackage.eINSTANCE.getTable());
    }

    protected TableImpl(EClass eClass) {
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
     * The constraint, column and index lists have no setters. Their element types come only from
     * the declared return types and are not checked here.
     */
    @Override
    public EList<CheckConstraint> getCheckConstraints() {
        return getList("checkConstraints");
    }

    @Override
    public EList<Column> getColumns() {
        return getList("columns");
    }

    @Override
    public EList<ForeignKeyConstraint> getFkConstraints() {
        return getList("fkConstraints");
    }

    /**
     * The key is "indices", distinct from the "indexes" key that SchemaProfileImpl uses for its
     * schema-level list.
     */
    @Override
    public EList<Index> getIndices() {
        return getList("indices");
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
    public EList<NotNullConstraint> getNotNullConstraints() {
        return getList("notNullConstraints");
    }

    /**
     * The single primary key is read with the same inherited get that the String getters use, and
     * only the declared PrimaryKey return type gives it its type.
     */
    @Override
    public PrimaryKey getPrimaryKey() {
        return get("primaryKey");
    }

    @Override
    public void setPrimaryKey(PrimaryKey value) {
        set("primaryKey", value);
    }

    @Override
    public String getRemarks() {
        return get("remarks");
    }

    @Override
    public void setRemarks(String value) {
        set("remarks", value);
    }

    /**
     * Read through getInt. Because the value is an int, row counts above 2,147,483,647 cannot be
     * held.
     */
    @Override
    public int getRowCount() {
        return getInt("rowCount");
    }

    @Override
    public void setRowCount(int value) {
        set("rowCount", value);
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
    public String getType() {
        return get("type");
    }

    @Override
    public void setType(String value) {
        set("type", value);
    }

    @Override
    public EList<UniqueConstraint> getUniqueConstraints() {
        return getList("uniqueConstraints");
    }

    /**
     * Unlike IndexImpl, which only reads storageOptions, this class both reads and writes it under
     * the same key.
     */
    @Override
    public String getStorageOptions() {
        return get("storageOptions");
    }

    @Override
    public void setStorageOptions(String value) {
        set("storageOptions", value);
    }
}
