// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DropTableType;

/**
 * Models dropping a table by catalog, schema and table name, with a cascade-constraints flag. The
 * names are String features and the flag is a boxed Boolean, all kept under literal keys in the
 * inherited model object.
 */
public class DropTableTypeImpl extends ModelObjectImpl implements DropTableType {

    /**
     * Gets the drop-table EClass from the package singleton.
     */
    public DropTableTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getDropTableType());
    }

    protected DropTableTypeImpl(EClass eClass) {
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
     * The return type is boxed, so a stored null comes back as null; unboxing it straight into a
     * boolean would throw NullPointerException.
     */
    @Override
    public Boolean getCascadeConstraints() {
        return get("cascadeConstraints");
    }

    /**
     * Accepts null as well as true and false, because the parameter is the boxed Boolean.
     */
    @Override
    public void setCascadeConstraints(Boolean value) {
        set("cascadeConstraints", value);
    }
}
