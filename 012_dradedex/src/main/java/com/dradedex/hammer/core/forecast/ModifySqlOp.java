/*
 * Wraps a modifySql change as a change operation that exposes the change but contributes no before
 * or after context.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.ModifySqlType;

public class ModifySqlOp extends AbstractChangeOp {

    private ModifySqlType change;

    /**
     * @return the change
     */
    public ModifySqlType getChange() {
        return change;
    }

    public ModifySqlOp(ChangeInterrogator interrogator) {
        super(interrogator);
        // The interrogator's change must be a ModifySqlType, or the cast throws
        // ClassCastException.
        this.change = (ModifySqlType) interrogator.getChange();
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
