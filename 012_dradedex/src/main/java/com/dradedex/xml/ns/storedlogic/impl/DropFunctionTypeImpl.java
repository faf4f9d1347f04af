// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Three string properties, each read and written by literal key through the inherited get and set;
 * unlike CreateFunctionTypeImpl it keeps no "path" key.
 */
public class DropFunctionTypeImpl extends ModelObjectImpl implements DropFunctionType {

    public DropFunctionTypeImpl() {
        // Gets its EClass from StoredlogicPackage.eINSTANCE, so the first instance triggers the
        // package's initialization if it has not yet run.
        this(StoredlogicPackage.eINSTANCE.getDropFunctionType());
    }

    /**
     * Protected for subclasses with their own EClass.
     */
    protected DropFunctionTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getCatalogName() {
        return get("catalogName");
    }

    @Override
    public void setCatalogName(String value) {
        set("catalogName", value);
    }

    @Override
    public String getFunctionName() {
        // Key "functionName" must match the one setFunctionName writes below.
        return get("functionName");
    }

    @Override
    public void setFunctionName(String value) {
        set("functionName", value);
    }

    @Override
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }
}
