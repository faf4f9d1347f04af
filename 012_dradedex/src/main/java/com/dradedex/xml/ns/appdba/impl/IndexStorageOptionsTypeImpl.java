// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.IndexStorageOptionsType;
import org.eclipse.emf.ecore.EClass;

public class IndexStorageOptionsTypeImpl extends ModelObjectImpl implements IndexStorageOptionsType {

    public IndexStorageOptionsTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getIndexStorageOptionsType());
    }

    protected IndexStorageOptionsTypeImpl(EClass eClass) {
        super(eClass);
    }
}
