/*
 * Wraps a rename-trigger change for forecasting and exposes it through getChange. The constructor
 * casts the interrogator's change to RenameTriggerType, so any other change type fails there with
 * a ClassCastException. Both context methods return null for every model.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.storedlogic.RenameTriggerType;

public class RenameTriggerOp extends AbstractChangeOp {

	private RenameTriggerType change;

	public RenameTriggerType getChange() {
		return change;
	}

	public RenameTriggerOp(ChangeInterrogator interrogator) {
		super(interrogator);
		change = (RenameTriggerType) interrogator.getChange();
		}

	@Override
	public ChangeContext getContextBefore(DbModel db) {
		return null;
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {
		return null;
	}
}
