// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class AddUniqueConstraintTypeImpl extends ModelObjectImpl implements AddUniqueConstraintType {

    public AddUniqueConstraintTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAddUniqueConstraintType());
    }

    protected AddUniqueConstraintTypeImpl(EClass eClass) {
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

    @Override
    public String getTableName() {
        return get("tableName");
    }

    @Override
    public void setTableName(String value) {
        set("tableName", value);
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
    public String getDisabled() {
        return get("disabled");
    }

    @Override
    public void setDisabled(String value) {
        set("disabled", value);
    }

    @Override
    public String getDeferrable() {
        return get("deferrable");
    }

    @Override
    public void setDeferrable(String value) {
        set("deferrable", value);
    }

    @Override
    public String getInitiallyDeferred() {
        return get("initiallyDeferred");
    }

    @Override
    public void setInitiallyDeferred(String value) {
        set("initiallyDeferred", value);
    }

    @Override
    public String getForIndexCatalogName() {
        return get("forIndexCatalogName");
    }

    @Override
    public void setForIndexCatalogName(String value) {
        set("forIndexCatalogName", value);
    }

    @Override
    public String getClustered() {
        return get("clustered");
    }

    @Override
    public void setClustered(String value) {
        set("clustered", value);
    }

    @Override
    public String getValidate() {
        return get("validate");
    }

    @Override
    public void setValidate(String value) {
        set("validate", value);
    }
}
