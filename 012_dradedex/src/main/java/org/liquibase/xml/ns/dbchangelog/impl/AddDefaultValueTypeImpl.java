// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AddDefaultValueType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Model of an add-default-value change holding several alternative default forms: plain, Boolean,
 * computed, date, numeric and sequence-next. Each form has its own key, and every value is typed
 * String. Each setter passes only its own key, so the class itself never clears one form when
 * another is set.
 */
public class AddDefaultValueTypeImpl extends ModelObjectImpl implements AddDefaultValueType {

    /**
     * Delegates to the protected constructor with the package singleton's AddDefaultValueType
     * EClass.
     */
    public AddDefaultValueTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAddDefaultValueType());
    }

    protected AddDefaultValueTypeImpl(EClass eClass) {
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
    public String getColumnName() {
        return get("columnName");
    }

    @Override
    public void setColumnName(String value) {
        set("columnName", value);
    }

    @Override
    public String getDefaultValue() {
        // The cast implied by the generic get happens on return. A non-String stored under
        // defaultValue would throw ClassCastException here rather than in the caller.
        return get("defaultValue");
    }

    @Override
    public void setDefaultValue(String value) {
        set("defaultValue", value);
    }

    /**
     * defaultValueBoolean is typed String, not Boolean, so text such as "true" is kept as written
     * and never converted by this class.
     */
    @Override
    public String getDefaultValueBoolean() {
        return get("defaultValueBoolean");
    }

    @Override
    public void setDefaultValueBoolean(String value) {
        set("defaultValueBoolean", value);
    }

    @Override
    public String getDefaultValueComputed() {
        return get("defaultValueComputed");
    }

    @Override
    public void setDefaultValueComputed(String value) {
        set("defaultValueComputed", value);
    }

    /**
     * Dates are Strings too; any date format or parsing is left to whatever reads this value.
     */
    @Override
    public String getDefaultValueDate() {
        return get("defaultValueDate");
    }

    @Override
    public void setDefaultValueDate(String value) {
        set("defaultValueDate", value);
    }

    /**
     * Numeric defaults are likewise unparsed text, so a value such as 1e3 is stored exactly as
     * given.
     */
    @Override
    public String getDefaultValueNumeric() {
        return get("defaultValueNumeric");
    }

    @Override
    public void setDefaultValueNumeric(String value) {
        set("defaultValueNumeric", value);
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
    public String getColumnDataType() {
        return get("columnDataType");
    }

    @Override
    public void setColumnDataType(String value) {
        set("columnDataType", value);
    }

    /**
     * Names the sequence whose next value supplies the default. It is just another String key,
     * with no check here that the sequence exists.
     */
    @Override
    public String getDefaultValueSequenceNext() {
        return get("defaultValueSequenceNext");
    }

    @Override
    public void setDefaultValueSequenceNext(String value) {
        set("defaultValueSequenceNext", value);
    }

    /**
     * The constraint name for the default is independent of the table and column keys and may be
     * left unset without affecting them.
     */
    @Override
    public String getDefaultValueConstraintName() {
        return get("defaultValueConstraintName");
    }

    @Override
    public void setDefaultValueConstraintName(String value) {
        set("defaultValueConstraintName", value);
    }
}
