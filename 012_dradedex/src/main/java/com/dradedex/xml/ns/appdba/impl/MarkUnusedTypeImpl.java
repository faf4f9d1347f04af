// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.MarkUnusedType;
import org.eclipse.emf.ecore.EClass;

/**
 * Names one column by catalog, schema, table and column. Each is a string kept through the
 * inherited get and set, under a key of the same name.
 */
public class MarkUnusedTypeImpl extends ModelObjectImpl implements MarkUnusedType {

    /**
     * Takes its EClass from AppdbaPackage.eINSTANCE.getMarkUnusedType(), which looks it up by the
     * name "MarkUnusedType".
     */
    public MarkUnusedTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getMarkUnusedType());
    }

    protected MarkUnusedTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * Each getter reads the exact key its setter writes. Changing one string alone would split
     * them into two separate entries.
     */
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
