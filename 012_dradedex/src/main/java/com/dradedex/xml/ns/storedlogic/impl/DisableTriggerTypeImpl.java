// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.storedlogic.DisableTriggerType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Three string properties, each forwarded by literal key to the inherited get and set, so a getter
 * sees its setter's value only while both spell the key alike.
 */
public class DisableTriggerTypeImpl extends ModelObjectImpl implements DisableTriggerType {

    public DisableTriggerTypeImpl() {
        // Takes its EClass from the StoredlogicPackage singleton, which is initialized on first
        // access.
        this(StoredlogicPackage.eINSTANCE.getDisableTriggerType());
    }

    protected DisableTriggerTypeImpl(EClass eClass) {
        // Protected for subclasses that supply their own EClass.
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
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    @Override
    public String getTriggerName() {
        // Key shared with setTriggerName below.
        return get("triggerName");
    }

    @Override
    public void setTriggerName(String value) {
        set("triggerName", value);
    }
}
