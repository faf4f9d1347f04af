// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import org.eclipse.emf.ecore.EClass;

public class SqlCmdTypeImpl extends ModelObjectImpl implements SqlCmdType {

    public SqlCmdTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getSqlCmdType());
    }

    protected SqlCmdTypeImpl(EClass eClass) {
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
}
