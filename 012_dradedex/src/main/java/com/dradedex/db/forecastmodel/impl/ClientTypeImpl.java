// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

public class ClientTypeImpl extends ModelObjectImpl implements ClientType {

    public ClientTypeImpl() {
        this(ForecastModelPackage.eINSTANCE.getClientType());
    }

    protected ClientTypeImpl(EClass eClass) {
        super(eClass);
    }
}
