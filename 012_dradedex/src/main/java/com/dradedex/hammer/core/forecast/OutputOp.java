/*
 * Op for changelog output changes that returns null from all three methods, giving no impact and
 * no before or after context.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.Collection;

public class OutputOp extends AbstractChangeOp implements ChangeOp {

    public OutputOp(ChangeInterrogator interrogator) {
        super(interrogator);
    }

    @Override
    public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel, Collection<DbSimMessage> messages) {
        // Null here, unlike ops that extend the base class's impact, so callers receive no
        // ChangeImpact object for this change.
        return null;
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
