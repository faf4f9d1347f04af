// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.CreatePartitionSchemeType;
import org.eclipse.emf.ecore.EClass;

/**
 * Keeps a scheme name and a path as strings under the keys "schemeName" and "path", read and
 * written through the inherited get and set.
 */
public class CreatePartitionSchemeTypeImpl extends ModelObjectImpl implements CreatePartitionSchemeType {

    public CreatePartitionSchemeTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getCreatePartitionSchemeType());
    }

    /**
     * Accepts any EClass, but only subclasses can call it. The public no-argument constructor
     * passes the EClass from AppdbaPackage.eINSTANCE.
     */
    protected CreatePartitionSchemeTypeImpl(EClass eClass) {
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
    public String getSchemeName() {
        return get("schemeName");
    }

    @Override
    public void setSchemeName(String value) {
        set("schemeName", value);
    }
}
