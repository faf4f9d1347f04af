// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * A change context made of a list of relationships and a list of header names. Both are held in
 * the ModelObjectImpl base and reached only through getList; there are no setters.
 */
public class RelationshipChangeContextImpl extends ModelObjectImpl implements RelationshipChangeContext {

    public RelationshipChangeContextImpl() {
        // Binds to the RelationshipChangeContext EClass of the package singleton.
        this(ForecastModelPackage.eINSTANCE.getRelationshipChangeContext());
    }

    protected RelationshipChangeContextImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<Relationship> getRelations() {
        // The list elements are typed as Relationship by the caller's generic return type.
        return getList("relations");
    }

    @Override
    public EList<String> getHeaderNames() {
        return getList("headerNames");
    }
}
