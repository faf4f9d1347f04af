/*
 * Keeps a stop operation in the forecast sequence; both context methods return null for every
 * model, so the op contributes no context.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

public class StopOp extends AbstractChangeOp {
    public StopOp(ChangeInterrogator interrogator) {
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
