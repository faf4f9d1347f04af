// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * A unique constraint located by two name-and-schema pairs: tableName with tableSchema, and
 * forIndexName with forIndexSchema. All are plain String keys in the inherited storage.
 */
public class UniqueConstraintImpl extends ModelObjectImpl implements UniqueConstraint {

    public UniqueConstraintImpl() {
        // Passes the UniqueConstraint EClass from DbprofilePackage.eINSTANCE to the protected
        // constructor.
        this(DbprofilePackage.eINSTANCE.getUniqueConstraint());
    }

    protected UniqueConstraintImpl(EClass eClass) {
        super(eClass);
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
    public String getForIndexSchema() {
        return get("forIndexSchema");
    }

    @Override
    public void setForIndexSchema(String value) {
        set("forIndexSchema", value);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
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
     * tableSchema has no counterpart in ForeignKeyConstraintImpl, which stores only tableName, so
     * code that handles both kinds cannot expect a schema there.
     */
    @Override
    public String getTableSchema() {
        return get("tableSchema");
    }

    @Override
    public void setTableSchema(String value) {
        set("tableSchema", value);
    }
}
