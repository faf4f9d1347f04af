/*
 * Holds the enable-trigger change, cast in the constructor so that a change of another type fails
 * at construction with ClassCastException, and returns it from getChange. Neither a before nor an
 * after context is produced; both are null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.storedlogic.EnableTriggerType;

public class EnableTriggerOp 
	extends AbstractChangeOp {

	private EnableTriggerType change;

    public EnableTriggerType getChange() {
        return change;
    }

    public EnableTriggerOp(ChangeInterrogator interrogator) {
		super(interrogator);
        change = (EnableTriggerType) interrogator.getChange();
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
