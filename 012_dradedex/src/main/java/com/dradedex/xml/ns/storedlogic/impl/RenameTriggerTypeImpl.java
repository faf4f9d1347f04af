// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.storedlogic.RenameTriggerType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Holds the old and new trigger names beside catalog and schema; the two names are separate keys,
 * so setting one never changes the other, and nothing checks that they differ.
 */
public class RenameTriggerTypeImpl extends ModelObjectImpl implements RenameTriggerType {

    public RenameTriggerTypeImpl() {
        // Used both by createRenameTriggerType and, by name, by the reflective create, so the
        // class name must stay RenameTriggerType plus Impl.
        this(StoredlogicPackage.eINSTANCE.getRenameTriggerType());
    }

    protected RenameTriggerTypeImpl(EClass eClass) {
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

    /**
     * newTriggerName and oldTriggerName are distinct key literals; swapping them would silently
     * invert the rename.
     */
    @Override
    public String getNewTriggerName() {
        return get("newTriggerName");
    }

    @Override
    public void setNewTriggerName(String value) {
        set("newTriggerName", value);
    }

    @Override
    public String getOldTriggerName() {
        return get("oldTriggerName");
    }

    @Override
    public void setOldTriggerName(String value) {
        set("oldTriggerName", value);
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
