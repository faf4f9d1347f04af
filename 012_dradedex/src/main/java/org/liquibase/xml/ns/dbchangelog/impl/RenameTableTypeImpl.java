// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.RenameTableType;

/**
 * Model object for renaming a table. It stores catalogName, schemaName, oldTableName and
 * newTableName as Strings under identically named keys in the inherited ModelObjectImpl store.
 * Setters forward any value, null included.
 */
public class RenameTableTypeImpl extends ModelObjectImpl implements RenameTableType {

    /**
     * Takes RenameTableType from DbchangelogPackage.eINSTANCE; the protected constructor accepts
     * another EClass for subclasses.
     */
    public RenameTableTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getRenameTableType());
    }

    protected RenameTableTypeImpl(EClass eClass) {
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
     * newTableName and oldTableName are independent keys. Nothing here requires both to be set or
     * to differ, and no accessor depends on another being called first.
     */
    @Override
    public String getNewTableName() {
        return get("newTableName");
    }

    @Override
    public void setNewTableName(String value) {
        set("newTableName", value);
    }

    @Override
    public String getOldTableName() {
        return get("oldTableName");
    }

    @Override
    public void setOldTableName(String value) {
        set("oldTableName", value);
    }

    @Override
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }
}
