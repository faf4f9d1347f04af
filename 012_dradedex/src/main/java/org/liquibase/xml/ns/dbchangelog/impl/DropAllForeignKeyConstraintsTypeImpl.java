// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DropAllForeignKeyConstraintsType;

/**
 * Holds the three names that identify the base table whose foreign keys are dropped: its catalog,
 * its schema and its table name. Every value is a String stored under a literal feature name in
 * the inherited model object. Each getter/setter pair shares that literal, and this class does no
 * validation or defaulting.
 */
public class DropAllForeignKeyConstraintsTypeImpl extends ModelObjectImpl implements DropAllForeignKeyConstraintsType {

    /**
     * Takes the metaclass from the package singleton, so DbchangelogPackage must be initialised
     * before the first instance is created.
     */
    public DropAllForeignKeyConstraintsTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getDropAllForeignKeyConstraintsType());
    }

    protected DropAllForeignKeyConstraintsTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * The String result type comes from this method's declared return type, because the inherited
     * get adapts to its call site; this class itself checks nothing.
     */
    @Override
    public String getBaseTableCatalogName() {
        return get("baseTableCatalogName");
    }

    @Override
    public void setBaseTableCatalogName(String value) {
        set("baseTableCatalogName", value);
    }

    @Override
    public String getBaseTableName() {
        return get("baseTableName");
    }

    @Override
    public void setBaseTableName(String value) {
        set("baseTableName", value);
    }

    @Override
    public String getBaseTableSchemaName() {
        return get("baseTableSchemaName");
    }

    @Override
    public void setBaseTableSchemaName(String value) {
        set("baseTableSchemaName", value);
    }
}
