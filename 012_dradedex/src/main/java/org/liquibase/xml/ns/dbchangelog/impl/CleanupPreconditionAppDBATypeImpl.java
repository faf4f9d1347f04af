// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.CleanupPreconditionAppDBAType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class CleanupPreconditionAppDBATypeImpl extends ModelObjectImpl implements CleanupPreconditionAppDBAType {

    public CleanupPreconditionAppDBATypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getCleanupPreconditionAppDBAType());
    }

    protected CleanupPreconditionAppDBATypeImpl(EClass eClass) {
        super(eClass);
    }
}
