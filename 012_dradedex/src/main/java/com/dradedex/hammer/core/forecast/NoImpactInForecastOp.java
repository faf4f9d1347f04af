/*
 * Stands for a change that has no impact on the forecast: only the interrogator is kept, and both
 * context methods return null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

public class NoImpactInForecastOp extends AbstractChangeOp {

    public NoImpactInForecastOp(ChangeInterrogator interrogator) {
        super(interrogator);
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
