// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ForeignKeyConstraintExistsType;

/**
 * Describes a check that a foreign key exists. It holds catalog and schema names, the name of the
 * table carrying the foreign key, and the foreign key's name, all as String features of the
 * inherited model object. Every getter reads the key its setter writes.
 */
public class ForeignKeyConstraintExistsTypeImpl extends ModelObjectImpl implements ForeignKeyConstraintExistsType {

    /**
     * Takes the metaclass from DbchangelogPackage.eINSTANCE.
     */
    public ForeignKeyConstraintExistsTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getForeignKeyConstraintExistsType());
    }

    protected ForeignKeyConstraintExistsTypeImpl(EClass eClass) {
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

    /**
     * Here the table is named foreignKeyTableName, not tableName as in most sibling types, and the
     * literal key must keep that spelling.
     */
    @Override
    public String getForeignKeyTableName() {
        return get("foreignKeyTableName");
    }

    @Override
    public void setForeignKeyTableName(String value) {
        set("foreignKeyTableName", value);
    }

    /**
     * The foreign key's name is stored separately from the table name, and this class enforces no
     * link between them.
     */
    @Override
    public String getForeignKeyName() {
        return get("foreignKeyName");
    }

    @Override
    public void setForeignKeyName(String value) {
        set("foreignKeyName", value);
    }
}
