// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Holds catalog, schema, package body name and path as strings under literal keys in the inherited
 * get and set; nothing ties a key to a compile-time symbol, so a getter and setter match only by
 * spelling.
 */
public class CreatePackageBodyTypeImpl extends ModelObjectImpl implements CreatePackageBodyType {

    public CreatePackageBodyTypeImpl() {
        // Binds new instances to the CreatePackageBodyType EClass from the StoredlogicPackage
        // singleton, initializing that package on first use.
        this(StoredlogicPackage.eINSTANCE.getCreatePackageBodyType());
    }

    protected CreatePackageBodyTypeImpl(EClass eClass) {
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
    public String getPackageBodyName() {
        // Key "packageBodyName", which must equal the one in setPackageBodyName below for reads to
        // see writes.
        return get("packageBodyName");
    }

    @Override
    public void setPackageBodyName(String value) {
        set("packageBodyName", value);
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
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }
}
