// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ChangeContextImpl extends ModelObjectImpl implements ChangeContext {

    public ChangeContextImpl() {
        this(ForecastModelPackage.eINSTANCE.getChangeContext());
    }

    protected ChangeContextImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<String> getHeaderNames() {
        return getList("headerNames");
    }
}
