/*
 * Treats a preconditions element as a no-op for simulation: runOrThrow returns the given model
 * unchanged and adds no message. getDescription names it by the feature of its changeset's first
 * child, falling back to toString.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

class PreConditionsSimOp extends AbstractSimOp implements SimOp {

	EObject change;

	public PreConditionsSimOp(Object change) {
		this.change = (EObject) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}
	
	/**
	 * No lookup or check is made here; the model is returned exactly as received.
	 */
	@Override
	DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		return givenModel;
	}

    @Override
    protected String getDescription() {
    	
        // Try to get a legit name for the EObject - if there is a FeatureMap
        // That will tell us enough.
    	String changeDescription =  change.toString();
    	EObject container = change.eContainer();
		if (container instanceof ChangeSetType) {
	    	ChangeSetType changeset = (ChangeSetType)container;
	    	FeatureMap changeSetChildren = changeset.getChangeSetChildren();
	        // An empty changeset, or a container that is not a changeset, keeps the toString
	        // description.
	        if (changeSetChildren.size() > 0) {
	            FeatureMap.Entry entry = (FeatureMap.Entry) changeSetChildren.get(0);
	            changeDescription=entry.getEStructuralFeature().getName();    	
	        }
		}
        
		return changeDescription;
    }
}
