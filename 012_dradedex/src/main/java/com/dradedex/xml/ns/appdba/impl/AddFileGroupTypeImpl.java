// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AddFileGroupType;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import org.eclipse.emf.ecore.EClass;

public class AddFileGroupTypeImpl extends ModelObjectImpl implements AddFileGroupType {

    public AddFileGroupTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getAddFileGroupType());
    }

    protected AddFileGroupTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getFileGroupName() {
        return get("fileGroupName");
    }

    @Override
    public void setFileGroupName(String value) {
        set("fileGroupName", value);
    }
}
