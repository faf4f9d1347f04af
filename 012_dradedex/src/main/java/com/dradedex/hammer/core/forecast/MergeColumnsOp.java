/*
 * Forecasts merging two columns into one. Both source columns' values count as deleted, and the
 * after context swaps the two source columns for the new final column.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.List;

import org.liquibase.xml.ns.dbchangelog.MergeColumnsType;

class MergeColumnsOp extends AbstractChangeOp implements ChangeOp {

    /**
     * Package-visible, unlike the private change fields of the other ops.
     */
    MergeColumnsType change;

    public MergeColumnsOp(ChangeInterrogator interrogator) {
        super(interrogator);
        this.change = (MergeColumnsType) interrogator.getChange();
    }

    @Override
    public int getValuesDeleted(DbModel db) {
        // Two values are lost per row, one from each source column, e.g. 1,000 rows give 2,000
        // deleted values.
        return 2 * getRowCount(db, interrogator.getImpactedTablePath());
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return createContext(buildColumns(db));
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        // Removes both source columns by name, then appends the final column at the end of the
        // list, built from the change's final name and type.
        List<ContextColumn> cols = buildColumns(db);
        removeColWithName(cols, change.getColumn1Name());
        removeColWithName(cols, change.getColumn2Name());
        ContextColumn contextColumn = ContextColumnUtil.contextColumn(change.getFinalColumnName(), change.getFinalColumnType());
        cols.add(contextColumn);
        return createContext(cols);
    }
}
