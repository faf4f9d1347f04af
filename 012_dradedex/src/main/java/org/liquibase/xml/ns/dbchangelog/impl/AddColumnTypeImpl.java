// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Model of an add-column change: catalog, schema and table name as keyed Strings, plus a list of
 * columns to add.
 */
public class AddColumnTypeImpl extends ModelObjectImpl implements AddColumnType {

    /**
     * Uses the package singleton's AddColumnType EClass as the object's class.
     */
    public AddColumnTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAddColumnType());
    }

    protected AddColumnTypeImpl(EClass eClass) {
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
     * There is no setColumn. Columns are reached only through the EList that getList returns for
     * the key column.
     */
    @Override
    public EList<ColumnAddColumnType> getColumn() {
        return getList("column");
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
     * The key text must match setTableName's key exactly, or the getter would read a different key
     * than the setter writes.
     */
    @Override
    public String getTableName() {
        return get("tableName");
    }

    @Override
    public void setTableName(String value) {
        set("tableName", value);
    }
}
