/*
 * Forecasts a column rename by building the affected column context twice: once as read from the
 * model for the before state, and once with the old column name swapped for the new one for the
 * after state.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.List;

import org.liquibase.xml.ns.dbchangelog.RenameColumnType;

class RenameColumnOp extends AbstractChangeOp implements ChangeOp {

    RenameColumnType change;

    public RenameColumnOp(ChangeInterrogator interrogator) {
        super(interrogator);
        change = (RenameColumnType) interrogator.getChange();
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return createContext(buildColumns(db));

    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        List<ContextColumn> cols = buildColumns(db);
        // Uses its own buildColumns call rather than the before list, and rewrites only names:
        // with old name a and new name b, a column listed as a is reported as b.
        replaceOldWithNew(cols, change.getOldColumnName(), change.getNewColumnName());
        ChangeContext ctx = createContext(cols);
        return ctx;
    }

    private void replaceOldWithNew(List<ContextColumn> columns, Object oldName, String newName) {
        for (ContextColumn contextColumn : columns) {
            // The comparison is exact and case-sensitive, and every matching column is renamed,
            // not just the first.
            if (contextColumn.getName().equals(oldName)) {
                contextColumn.setName(newName);
            }
        }
    }

}
