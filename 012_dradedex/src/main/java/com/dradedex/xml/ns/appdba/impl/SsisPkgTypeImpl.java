// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.SsisPkgType;
import org.eclipse.emf.ecore.EClass;

/**
 * Each of its two properties is read and written under one literal key, "path" or "ssisPkgName",
 * so a typo in either string splits a getter from its setter without a compile error.
 */
public class SsisPkgTypeImpl extends ModelObjectImpl implements SsisPkgType {

    public SsisPkgTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getSsisPkgType());
    }

    protected SsisPkgTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getPath() {
        return get("path");
    }

    @Override
    public void setPath(String value) {
        set("path", value);
    }

    @Override
    public String getSsisPkgName() {
        // The String type is inferred for the generic get from this return type.
        return get("ssisPkgName");
    }

    @Override
    public void setSsisPkgName(String value) {
        set("ssisPkgName", value);
    }
}
