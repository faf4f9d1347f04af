// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.RenameColumnType;

/**
 * Model object for renaming a column. catalogName, schemaName and tableName locate the column, and
 * oldColumnName and newColumnName give the rename. columnDataType and remarks are further text.
 * Every value is a String under its own key in the inherited store. Nothing checks for null or
 * empty text, or that the old and new names differ.
 */
public class RenameColumnTypeImpl extends ModelObjectImpl implements RenameColumnType {

    /**
     * The no-arg constructor takes RenameColumnType from DbchangelogPackage.eINSTANCE; the
     * protected one lets a subclass pass another EClass.
     */
    public RenameColumnTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getRenameColumnType());
    }

    protected RenameColumnTypeImpl(EClass eClass) {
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
     * The data type is kept as free text, for example "VARCHAR(50)", and is neither parsed nor
     * validated here.
     */
    @Override
    public String getColumnDataType() {
        return get("columnDataType");
    }

    @Override
    public void setColumnDataType(String value) {
        set("columnDataType", value);
    }

    @Override
    public String getNewColumnName() {
        return get("newColumnName");
    }

    @Override
    public void setNewColumnName(String value) {
        set("newColumnName", value);
    }

    @Override
    public String getOldColumnName() {
        return get("oldColumnName");
    }

    @Override
    public void setOldColumnName(String value) {
        set("oldColumnName", value);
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
    public String getTableName() {
        return get("tableName");
    }

    @Override
    public void setTableName(String value) {
        set("tableName", value);
    }

    @Override
    public String getRemarks() {
        return get("remarks");
    }

    @Override
    public void setRemarks(String value) {
        set("remarks", value);
    }
}
