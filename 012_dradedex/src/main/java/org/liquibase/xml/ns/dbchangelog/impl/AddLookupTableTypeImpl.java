// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AddLookupTableType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Model of an add-lookup-table change. It describes an existing table and column by name, schema
 * and catalog, and a new table and column, with the new column's data type and a constraint name.
 * Every value is a String under its own key.
 */
public class AddLookupTableTypeImpl extends ModelObjectImpl implements AddLookupTableType {

    /**
     * Delegates to the protected constructor with the package singleton's AddLookupTableType
     * EClass.
     */
    public AddLookupTableTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAddLookupTableType());
    }

    protected AddLookupTableTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * constraintName is the only property not prefixed existing or new, so its key ties it to
     * neither side.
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
    public String getExistingColumnName() {
        return get("existingColumnName");
    }

    @Override
    public void setExistingColumnName(String value) {
        set("existingColumnName", value);
    }

    /**
     * The existing side has no data-type key; only the new column carries one, through
     * newColumnDataType.
     */
    @Override
    public String getExistingTableCatalogName() {
        return get("existingTableCatalogName");
    }

    @Override
    public void setExistingTableCatalogName(String value) {
        set("existingTableCatalogName", value);
    }

    @Override
    public String getExistingTableName() {
        return get("existingTableName");
    }

    @Override
    public void setExistingTableName(String value) {
        set("existingTableName", value);
    }

    @Override
    public String getExistingTableSchemaName() {
        return get("existingTableSchemaName");
    }

    @Override
    public void setExistingTableSchemaName(String value) {
        set("existingTableSchemaName", value);
    }

    /**
     * The new column's type is free text, and no type names are checked here.
     */
    @Override
    public String getNewColumnDataType() {
        return get("newColumnDataType");
    }

    @Override
    public void setNewColumnDataType(String value) {
        set("newColumnDataType", value);
    }

    /**
     * The new column name is independent of existingColumnName; this class copies nothing from one
     * to the other.
     */
    @Override
    public String getNewColumnName() {
        return get("newColumnName");
    }

    @Override
    public void setNewColumnName(String value) {
        set("newColumnName", value);
    }

    @Override
    public String getNewTableCatalogName() {
        return get("newTableCatalogName");
    }

    @Override
    public void setNewTableCatalogName(String value) {
        set("newTableCatalogName", value);
    }

    /**
     * Each new-table property is separate from its existing-table counterpart. Setting
     * newTableName neither defaults to nor copies existingTableName in this class.
     */
    @Override
    public String getNewTableName() {
        return get("newTableName");
    }

    @Override
    public void setNewTableName(String value) {
        set("newTableName", value);
    }

    /**
     * Together with newTableCatalogName and newTableName, this locates the new table. Any key may
     * be unset without affecting the others.
     */
    @Override
    public String getNewTableSchemaName() {
        return get("newTableSchemaName");
    }

    @Override
    public void setNewTableSchemaName(String value) {
        set("newTableSchemaName", value);
    }
}
