// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.StopType;

public class StopTypeImpl extends ModelObjectImpl implements StopType {

    public StopTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getStopType());
    }

    protected StopTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public FeatureMap getMixed() {
        return getFeatureMap("mixed");
    }
}
