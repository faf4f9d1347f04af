/*
 * Operation that contributes nothing to the forecast: its change impact and its before and after
 * contexts are all null, so callers must handle null where other operations return a ChangeImpact.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.Collection;

public class CommentOp extends AbstractChangeOp implements ChangeOp {
    public CommentOp(ChangeInterrogator interrogator) {
        super(interrogator);
    }

    @Override
    public ChangeImpact getChangeImpact(DbModel modelBefore, DbModel modelAfter, Collection<DbSimMessage> messages) {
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
