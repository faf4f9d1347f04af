// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import org.eclipse.emf.ecore.EClass;

/**
 * The class declares no fields: all three string properties go by literal key to the inherited get
 * and set, and a getter sees its setter's value only while both use the same key.
 */
public class StorageOptionsTypeImpl extends ModelObjectImpl implements StorageOptionsType {

    public StorageOptionsTypeImpl() {
        // The no-argument constructor takes the StorageOptionsType EClass from the AppdbaPackage
        // singleton.
        this(AppdbaPackage.eINSTANCE.getStorageOptionsType());
    }

    /**
     * Protected for subclasses that pass their own EClass.
     */
    protected StorageOptionsTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getContext() {
        return get("context");
    }

    @Override
    public void setContext(String value) {
        set("context", value);
    }

    @Override
    public String getDbms() {
        return get("dbms");
    }

    @Override
    public void setDbms(String value) {
        set("dbms", value);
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
