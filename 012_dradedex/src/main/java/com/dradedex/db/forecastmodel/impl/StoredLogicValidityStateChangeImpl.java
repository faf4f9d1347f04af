// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.Validity;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Records one stored-logic object's change of validity: its name and type strings, a validity
 * state before and after, and a list of compilation messages. Each value is kept under its feature
 * name in the ModelObjectImpl base.
 */
public class StoredLogicValidityStateChangeImpl extends ModelObjectImpl implements StoredLogicValidityStateChange {

    public StoredLogicValidityStateChangeImpl() {
        this(ForecastModelPackage.eINSTANCE.getStoredLogicValidityStateChange());
    }

    protected StoredLogicValidityStateChangeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<String> getCompilationMessages() {
        // The messages have no setter; they are reached only through the list that getList
        // returns.
        return getList("compilationMessages");
    }

    @Override
    public String getObjectName() {
        return get("objectName");
    }

    @Override
    public void setObjectName(String value) {
        set("objectName", value);
    }

    @Override
    public String getObjectType() {
        // The object type is a free String, not an enum.
        return get("objectType");
    }

    @Override
    public void setObjectType(String value) {
        set("objectType", value);
    }

    @Override
    public Validity getStateAfter() {
        // Both states use the Validity enum, so before and after can be compared directly.
        return get("stateAfter");
    }

    @Override
    public void setStateAfter(Validity value) {
        set("stateAfter", value);
    }

    @Override
    public Validity getStateBefore() {
        return get("stateBefore");
    }

    @Override
    public void setStateBefore(Validity value) {
        set("stateBefore", value);
    }
}
