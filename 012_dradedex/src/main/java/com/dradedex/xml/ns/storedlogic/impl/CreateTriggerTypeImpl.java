// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Four string properties go by literal key through the inherited get and set, while the disabled
 * flag is read through getBoolean to fit its primitive return type.
 */
public class CreateTriggerTypeImpl extends ModelObjectImpl implements CreateTriggerType {

    public CreateTriggerTypeImpl() {
        // Uses the StoredlogicPackage singleton for its EClass; the protected constructor below
        // serves subclasses with their own.
        this(StoredlogicPackage.eINSTANCE.getCreateTriggerType());
    }

    protected CreateTriggerTypeImpl(EClass eClass) {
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
    public boolean isDisabled() {
        // Primitive result, unlike AddCheckConstraintTypeImpl.getDisabled, which returns the same
        // "disabled" key as a Boolean object through get.
        return getBoolean("disabled");
    }

    @Override
    public void setDisabled(boolean value) {
        set("disabled", value);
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

    @Override
    public String getTriggerName() {
        // Key "triggerName" must match setTriggerName's key below.
        return get("triggerName");
    }

    @Override
    public void setTriggerName(String value) {
        set("triggerName", value);
    }
}
