/*
 * Treats a loadUpdateData change as a change operation whose before and after contexts are both
 * null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.LoadUpdateDataType;

class LoadUpdateOp extends AbstractChangeOp implements ChangeOp {

    private LoadUpdateDataType change;

    /**
     * Returns the change as cast in the constructor.
     */
    public LoadUpdateDataType getChange() {
        return change;
    }

    public LoadUpdateOp(ChangeInterrogator interrogator) {
        super(interrogator);
        // The interrogator's change must be a LoadUpdateDataType, or the cast throws
        // ClassCastException.
        this.change = (LoadUpdateDataType) interrogator.getChange();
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
