// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.storedlogic.DropCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Four string properties under literal keys matching those of DisableCheckConstraintTypeImpl, all
 * stored through the inherited get and set rather than fields of its own.
 */
public class DropCheckConstraintTypeImpl extends ModelObjectImpl implements DropCheckConstraintType {

    public DropCheckConstraintTypeImpl() {
        // Binds each new instance to the DropCheckConstraintType EClass of the StoredlogicPackage
        // singleton, whose first access runs StoredlogicPackageImpl.init().
        this(StoredlogicPackage.eINSTANCE.getDropCheckConstraintType());
    }

    /**
     * Protected so subclasses can pass their own EClass.
     */
    protected DropCheckConstraintTypeImpl(EClass eClass) {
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
    public String getConstraintName() {
        // The String type for get is inferred from this return; another type stored under
        // "constraintName" fails here with a ClassCastException.
        return get("constraintName");
    }

    @Override
    public void setConstraintName(String value) {
        set("constraintName", value);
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
