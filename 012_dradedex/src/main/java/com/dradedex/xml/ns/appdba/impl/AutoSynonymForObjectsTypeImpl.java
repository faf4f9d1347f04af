// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class AutoSynonymForObjectsTypeImpl extends ModelObjectImpl implements AutoSynonymForObjectsType {

    public AutoSynonymForObjectsTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getAutoSynonymForObjectsType());
    }

    protected AutoSynonymForObjectsTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<PermissionOrSynonymRuleType> getRules() {
        return getList("rules");
    }
}
