/*
 * Forecasts marking a column unused: one value per row of the impacted table counts as deleted.
 * The after context is the table's columns with the marked column dropped. The counting and column
 * helpers are inherited from AbstractChangeOp.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.appdba.MarkUnusedType;

import java.util.List;

class MarkColumnUnusedOp extends AbstractChangeOp implements ChangeOp {

    private MarkUnusedType change;

    public  MarkColumnUnusedOp(ChangeInterrogator interrogator) {
        super(interrogator);
        this.change = (MarkUnusedType) interrogator.getChange();
    }

    @Override
    public int getValuesDeleted(DbModel db) {
        // One value is lost per row of the impacted table, e.g. 500 rows give 500 deleted values.
        return getRowCount(db, interrogator.getImpactedTablePath());
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return createContext(buildColumns(db));
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        // The columns are rebuilt from the model on each call, so dropping one here leaves the
        // before context unaffected.
        List<ContextColumn> cols = buildColumns(db);
        removeColWithName(cols, change.getColumnName());
        return createContext(cols);
    }
}
