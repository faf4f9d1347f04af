/*
 * Change operation whose before and after views are the same: getContextBefore delegates to the
 * inherited buildContextForExistingTable, and getContextAfter calls getContextBefore again,
 * rebuilding the context from the given model.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

class CreateIndexOp extends AbstractChangeOp implements ChangeOp {

    public CreateIndexOp(ChangeInterrogator interrogator) {
        super(interrogator);
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return buildContextForExistingTable(db);
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        return getContextBefore(db);
    }

}
