/*
 * Op for a preconditions element: it supplies no before or after context and returns the base
 * class's impact marked as able to roll back.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.Collection;

public class PreConditionsOp extends AbstractChangeOp {

    public PreConditionsOp(ChangeInterrogator interrogator) {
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

    @Override
    public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel, Collection<DbSimMessage> messages) {
        ChangeImpact changeImpact = super.getChangeImpact(beforeModel, afterModel, messages);
        // The flag is set whatever the models or messages hold, so every preconditions change is
        // reported as able to roll back.
        changeImpact.setCanRollback(true);
        return changeImpact;
    }

}
