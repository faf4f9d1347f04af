// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * One relationship between two string endpoints, rfrom and rto. Each is stored under its feature
 * name in the ModelObjectImpl base.
 */
public class RelationshipImpl extends ModelObjectImpl implements Relationship {

    public RelationshipImpl() {
        this(ForecastModelPackage.eINSTANCE.getRelationship());
    }

    protected RelationshipImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getRfrom() {
        // Returns whatever string was last set under "rfrom", with no validation here.
        return get("rfrom");
    }

    @Override
    public void setRfrom(String value) {
        set("rfrom", value);
    }

    @Override
    public String getRto() {
        // Returns the "rto" feature value as stored.
        return get("rto");
    }

    @Override
    public void setRto(String value) {
        set("rto", value);
    }
}
