// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Every property is kept through the inherited keyed get and set, with one String key per
 * property. A getter and its setter stay paired only while both pass exactly the same key text.
 */
public class AddAutoIncrementTypeImpl extends ModelObjectImpl implements AddAutoIncrementType {

    /**
     * Binds the new object to the AddAutoIncrementType EClass held by the package singleton, by
     * delegating to the protected constructor.
     */
    public AddAutoIncrementTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAddAutoIncrementType());
    }

    /**
     * Lets a subclass supply its own EClass while reusing all accessors below.
     */
    protected AddAutoIncrementTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getCatalogName() {
        // The inherited get takes its result type from this method's return type. Whatever is
        // stored under the key must therefore be a String, or the implicit cast on return throws
        // ClassCastException.
        return get("catalogName");
    }

    @Override
    public void setCatalogName(String value) {
        set("catalogName", value);
    }

    @Override
    public String getColumnName() {
        return get("columnName");
    }

    @Override
    public void setColumnName(String value) {
        set("columnName", value);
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

    /**
     * The data type is free text; no type name is checked in this class.
     */
    @Override
    public String getColumnDataType() {
        return get("columnDataType");
    }

    @Override
    public void setColumnDataType(String value) {
        set("columnDataType", value);
    }

    /**
     * startWith and incrementBy are Strings, not numbers, so this class does no numeric parsing or
     * range check on them.
     */
    @Override
    public String getStartWith() {
        return get("startWith");
    }

    @Override
    public void setStartWith(String value) {
        set("startWith", value);
    }

    @Override
    public String getIncrementBy() {
        return get("incrementBy");
    }

    @Override
    public void setIncrementBy(String value) {
        set("incrementBy", value);
    }
}
