package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

/**
 * Operation for a row DELETE.
 */
class DeleteOp extends AbstractChangeOp implements ChangeOp {

    public DeleteOp(ChangeInterrogator interrogator) {
        super(interrogator);
    }

    /**
     * A DELETE does not change the table structure, so the contexts before and after
     * are both built from the existing table.
     */
    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return buildContextForExistingTable(db);
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        return buildContextForExistingTable(db);
    }
}
