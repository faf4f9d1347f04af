// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Holds one impact: a before and an after change context, a path of strings, and two int counts.
 * Every value lives in the ModelObjectImpl base under a feature name. Each accessor passes that
 * name to get, set, getList or getInt, so the names must match the features of the Impact EClass.
 */
public class ImpactImpl extends ModelObjectImpl implements Impact {

    public ImpactImpl() {
        // The public constructor binds to the Impact EClass of the package singleton. The
        // protected one lets a subclass supply its own EClass.
        this(ForecastModelPackage.eINSTANCE.getImpact());
    }

    protected ImpactImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public ChangeContext getContextAfter() {
        return get("contextAfter");
    }

    @Override
    public void setContextAfter(ChangeContext value) {
        set("contextAfter", value);
    }

    @Override
    public ChangeContext getContextBefore() {
        return get("contextBefore");
    }

    @Override
    public void setContextBefore(ChangeContext value) {
        set("contextBefore", value);
    }

    @Override
    public EList<String> getPath() {
        // Path has no setter; it is reached only through the list that getList returns.
        return getList("path");
    }

    @Override
    public int getRowsTouched() {
        // The count is read as a primitive int through getInt. TableModImpl keeps features of the
        // same names as Strings.
        return getInt("rowsTouched");
    }

    @Override
    public void setRowsTouched(int value) {
        set("rowsTouched", value);
    }

    @Override
    public int getValuesDeleted() {
        return getInt("valuesDeleted");
    }

    @Override
    public void setValuesDeleted(int value) {
        set("valuesDeleted", value);
    }
}
