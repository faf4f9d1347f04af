// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.ColumnBaseType;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Wraps one feature, a nested constraints object, in an EMF model object whose state lives in the
 * inherited store, read and written under the key "constraints".
 */
public class ColumnBaseTypeImpl extends ModelObjectImpl implements ColumnBaseType {

    public ColumnBaseTypeImpl() {
        // Takes this type's EClass from DbchangelogPackage.eINSTANCE; subclasses use the protected
        // constructor to supply their own.
        this(DbchangelogPackage.eINSTANCE.getColumnBaseType());
    }

    protected ColumnBaseTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public ConstraintsType getConstraints() {
        // The value is cast to ConstraintsType on return, so anything else stored under this key
        // throws ClassCastException here.
        return get("constraints");
    }

    @Override
    public void setConstraints(ConstraintsType value) {
        set("constraints", value);
    }
}
