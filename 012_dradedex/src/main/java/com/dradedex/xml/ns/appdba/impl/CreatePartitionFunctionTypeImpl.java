// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.CreatePartitionFunctionType;
import org.eclipse.emf.ecore.EClass;

/**
 * Keeps a function name and a path as strings under the keys "functionName" and "path", read and
 * written through the inherited get and set.
 */
public class CreatePartitionFunctionTypeImpl extends ModelObjectImpl implements CreatePartitionFunctionType {

    /**
     * Used both by AppdbaFactoryImpl.createCreatePartitionFunctionType and by its reflective
     * create. It binds the object to the EClass the package returns for this type.
     */
    public CreatePartitionFunctionTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getCreatePartitionFunctionType());
    }

    protected CreatePartitionFunctionTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getFunctionName() {
        return get("functionName");
    }

    @Override
    public void setFunctionName(String value) {
        set("functionName", value);
    }

    @Override
    public String getPath() {
        return get("path");
    }

    @Override
    public void setPath(String value) {
        set("path", value);
    }
}
