// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.EmptyType;

public class EmptyTypeImpl extends ModelObjectImpl implements EmptyType {

    public EmptyTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getEmptyType());
    }

    protected EmptyTypeImpl(EClass eClass) {
        super(eClass);
    }
}
