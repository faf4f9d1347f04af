// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.storedlogic.PreconditionObjectExists;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Describes an object by catalog, schema, name and a type given as plain text; the type is a
 * String key like the rest, so no set of allowed values is enforced here.
 */
public class PreconditionObjectExistsImpl extends ModelObjectImpl implements PreconditionObjectExists {

    public PreconditionObjectExistsImpl() {
        // Binds the EClass found through StoredlogicPackage.eINSTANCE; both the factory's
        // createPreconditionObjectExists and its reflective create arrive here.
        this(StoredlogicPackage.eINSTANCE.getPreconditionObjectExists());
    }

    protected PreconditionObjectExistsImpl(EClass eClass) {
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
    public String getObjectName() {
        return get("objectName");
    }

    @Override
    public void setObjectName(String value) {
        set("objectName", value);
    }

    /**
     * Returns the object type as stored text, so callers compare or parse it themselves.
     */
    @Override
    public String getObjectType() {
        return get("objectType");
    }

    @Override
    public void setObjectType(String value) {
        set("objectType", value);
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
