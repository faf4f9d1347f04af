// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;
import org.eclipse.emf.ecore.EClass;

/**
 * Stores two string properties through the inherited get and set, under the keys "grantees" and
 * "schemaName".
 */
public class AutoPermissionForObjectsTypeImpl extends ModelObjectImpl implements AutoPermissionForObjectsType {

    /**
     * AppdbaFactoryImpl calls this no-argument constructor both directly and by reflection. It
     * binds the object to the package's AutoPermissionForObjectsType EClass.
     */
    public AutoPermissionForObjectsTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getAutoPermissionForObjectsType());
    }

    /**
     * Accepts any EClass, but only subclasses can call it.
     */
    protected AutoPermissionForObjectsTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getGrantees() {
        return get("grantees");
    }

    @Override
    public void setGrantees(String value) {
        set("grantees", value);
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
