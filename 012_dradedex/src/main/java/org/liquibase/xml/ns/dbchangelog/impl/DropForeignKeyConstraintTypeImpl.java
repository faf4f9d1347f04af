// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DropForeignKeyConstraintType;

/**
 * Models dropping a named foreign-key constraint. It holds the base table's catalog, schema and
 * table name, plus the constraint name, all as String features. Every accessor forwards one
 * literal feature name to the inherited get or set, so a getter and its setter work only while the
 * two literals match.
 */
public class DropForeignKeyConstraintTypeImpl extends ModelObjectImpl implements DropForeignKeyConstraintType {

    /**
     * Uses the package singleton's drop-foreign-key EClass as this object's metaclass.
     */
    public DropForeignKeyConstraintTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getDropForeignKeyConstraintType());
    }

    protected DropForeignKeyConstraintTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * The base-table prefix on these names differs from the plain catalogName used by most sibling
     * types, and these literals must keep that prefix.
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

    /**
     * The constraint name is held separately from the table names; this class does not require any
     * of them to be set.
     */
    @Override
    public String getConstraintName() {
        return get("constraintName");
    }

    @Override
    public void setConstraintName(String value) {
        set("constraintName", value);
    }
}
