/*
 * Treats an insert change as a change operation that contributes no before or after context: both
 * context methods return null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.InsertType;

class InsertOp extends AbstractChangeOp  implements ChangeOp {

    private InsertType change;

    public InsertOp(ChangeInterrogator interrogator) {
        super(interrogator);
        // The interrogator's change must be an InsertType; any other type throws
        // ClassCastException here.
        this.change = (InsertType) interrogator.getChange();
    }

    public InsertType getChange() {
        return change;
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
