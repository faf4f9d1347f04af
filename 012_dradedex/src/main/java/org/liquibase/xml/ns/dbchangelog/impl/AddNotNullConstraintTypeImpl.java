// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AddNotNullConstraintType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Model of an add-not-null change. It holds table location, column, an optional constraint name, a
 * defaultNullValue, a column data type and a validate flag, each stored under its own key.
 */
public class AddNotNullConstraintTypeImpl extends ModelObjectImpl implements AddNotNullConstraintType {

    /**
     * Uses the package singleton's AddNotNullConstraintType EClass as the object's class.
     */
    public AddNotNullConstraintTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAddNotNullConstraintType());
    }

    protected AddNotNullConstraintTypeImpl(EClass eClass) {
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

    /**
     * The constraint name is a separate key and may stay unset while table and column are set.
     */
    @Override
    public String getConstraintName() {
        return get("constraintName");
    }

    @Override
    public void setConstraintName(String value) {
        set("constraintName", value);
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
     * defaultNullValue is a String whatever the column's type, so a numeric or date default stays
     * unconverted text here.
     */
    @Override
    public String getDefaultNullValue() {
        return get("defaultNullValue");
    }

    @Override
    public void setDefaultNullValue(String value) {
        set("defaultNullValue", value);
    }

    /**
     * Free-text data type, not validated in this class.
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
     * The only non-String property. As a Boolean wrapper it can return null, which must be checked
     * before unboxing.
     */
    @Override
    public Boolean getValidate() {
        return get("validate");
    }

    @Override
    public void setValidate(Boolean value) {
        set("validate", value);
    }
}
