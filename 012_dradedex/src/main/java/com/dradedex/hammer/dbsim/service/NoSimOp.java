/*
 * Stands in for changes the simulator does not model: runOrThrow always returns the given model
 * untouched. When the change sits directly in a changeset, it also records a NOT_FORECAST message
 * naming the change, and getDescription supplies that name.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

class NoSimOp extends AbstractSimOp implements SimOp {

	EObject change;

	public NoSimOp(Object change) {
		this.change = (EObject) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		EObject container = change.eContainer();
		// Changes that are not directly under a changeset pass silently, with no message.
		if (container instanceof ChangeSetType) {
			error("Changes in this script will not be simulated in Forecast. Custom rules will still apply:\n"+getDescription(), MessageLevel.NOT_FORECAST);
		}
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
	        if (changeSetChildren.size() > 0) {
	            // Takes the feature name of the changeset's first child, so the name reflects that
	            // entry; with no children the toString text stays.
	            FeatureMap.Entry entry = (FeatureMap.Entry) changeSetChildren.get(0);
	            changeDescription=entry.getEStructuralFeature().getName();    	
	    }
	}
        
		return changeDescription;
    }
}
