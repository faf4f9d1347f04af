// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.MergeColumnsType;

/**
 * Holds the description of merging two columns of one table into a single column. It stores the
 * two source column names, a join string, and the final column's name and type, along with the
 * table, schema and catalog. Every value is a string stored through the inherited key-based get
 * and set, and nothing here checks that the two columns differ or that the final type is valid.
 */
public class MergeColumnsTypeImpl extends ModelObjectImpl implements MergeColumnsType {

    public MergeColumnsTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getMergeColumnsType());
    }

    protected MergeColumnsTypeImpl(EClass eClass) {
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
     * The digit is part of the key, so column1Name and column2Name are two distinct stored values.
     */
    @Override
    public String getColumn1Name() {
        return get("column1Name");
    }

    @Override
    public void setColumn1Name(String value) {
        set("column1Name", value);
    }

    @Override
    public String getColumn2Name() {
        return get("column2Name");
    }

    @Override
    public void setColumn2Name(String value) {
        set("column2Name", value);
    }

    @Override
    public String getFinalColumnName() {
        return get("finalColumnName");
    }

    @Override
    public void setFinalColumnName(String value) {
        set("finalColumnName", value);
    }

    /**
     * finalColumnType is a free-form string; any type syntax is left to whatever reads it.
     */
    @Override
    public String getFinalColumnType() {
        return get("finalColumnType");
    }

    @Override
    public void setFinalColumnType(String value) {
        set("finalColumnType", value);
    }

    /**
     * The join string is stored as given, including any whitespace, and is not trimmed here.
     */
    @Override
    public String getJoinString() {
        return get("joinString");
    }

    @Override
    public void setJoinString(String value) {
        set("joinString", value);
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
}
