// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.storedlogic.DropPackageType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Three string properties, each forwarded by literal key to the inherited get and set; it shares
 * "packageName" with CreatePackageTypeImpl but keeps no "path" key.
 */
public class DropPackageTypeImpl extends ModelObjectImpl implements DropPackageType {

    public DropPackageTypeImpl() {
        // Taking the EClass from StoredlogicPackage.eINSTANCE means the first instance built runs
        // StoredlogicPackageImpl.init() if the package is not yet initialized.
        this(StoredlogicPackage.eINSTANCE.getDropPackageType());
    }

    protected DropPackageTypeImpl(EClass eClass) {
        // Protected so a subclass can pass its own EClass and reuse these accessors.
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
    public String getPackageName() {
        // Key shared with setPackageName below.
        return get("packageName");
    }

    @Override
    public void setPackageName(String value) {
        set("packageName", value);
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
