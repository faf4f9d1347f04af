// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.TableStorageOptionsType;
import org.eclipse.emf.ecore.EClass;

public class TableStorageOptionsTypeImpl extends ModelObjectImpl implements TableStorageOptionsType {

    public TableStorageOptionsTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getTableStorageOptionsType());
    }

    protected TableStorageOptionsTypeImpl(EClass eClass) {
        super(eClass);
    }
}
