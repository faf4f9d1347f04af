/*
 * Treats a loadData change as a change operation that contributes no before or after context: both
 * context methods return null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.LoadDataType;

class LoadDataOp extends AbstractChangeOp implements ChangeOp {

    private LoadDataType change;

    public LoadDataOp(ChangeInterrogator interrogator) {
        super(interrogator);
        // The interrogator's change must be a LoadDataType, or the cast throws ClassCastException.
        this.change = (LoadDataType) interrogator.getChange();
    }

	@Override
	public ChangeContext getContextBefore(DbModel db) {
		return null;
	}

    public LoadDataType getChange() {
        return change;
    }

	@Override
	public ChangeContext getContextAfter(DbModel db) {
		return null;
	}

}
