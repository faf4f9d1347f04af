/*
 * Carries a Liquibase update change for forecasting, cast from the interrogator's change at
 * construction and exposed through getChange. Both context methods return null, so data updates
 * produce no before or after context.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.UpdateType;

class UpdateOp extends AbstractChangeOp implements ChangeOp {
    private UpdateType change;

    public UpdateType getChange() {
        return change;
    }

    public UpdateOp(ChangeInterrogator interrogator) {
        super(interrogator);
        change = (UpdateType) interrogator.getChange();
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
