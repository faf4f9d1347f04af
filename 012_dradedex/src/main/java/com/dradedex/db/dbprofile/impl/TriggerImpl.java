// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * A trigger with a name, a definition, a scope String and a disabled flag, each stored under a
 * string key through the inherited get, set and getBoolean.
 */
public class TriggerImpl extends ModelObjectImpl implements Trigger {

    public TriggerImpl() {
        // Supplies the Trigger EClass from DbprofilePackage.eINSTANCE to the protected
        // constructor.
        this(DbprofilePackage.eINSTANCE.getTrigger());
    }

    protected TriggerImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getDefinition() {
        return get("definition");
    }

    @Override
    public void setDefinition(String value) {
        set("definition", value);
    }

    /**
     * The flag is read with getBoolean and written with set under the same "disabled" key, so the
     * two literals must stay in step.
     */
    @Override
    public boolean isDisabled() {
        return getBoolean("disabled");
    }

    @Override
    public void setDisabled(boolean value) {
        set("disabled", value);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    @Override
    public String getScope() {
        return get("scope");
    }

    @Override
    public void setScope(String value) {
        set("scope", value);
    }
}
