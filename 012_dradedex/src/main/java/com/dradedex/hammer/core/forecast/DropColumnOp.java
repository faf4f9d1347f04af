/*
 * Works out the forecast effect of dropping one column. The before context lists every column of
 * the table. The after context lists the same columns with the dropped one removed, by name. Every
 * row loses its value in that column, so getValuesDeleted gives the table's row count.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.utils.StringUtils;

import java.util.List;

import org.liquibase.xml.ns.dbchangelog.DropColumnType;

class DropColumnOp extends AbstractChangeOp implements ChangeOp {

    private DropColumnType change;

    public DropColumnOp(ChangeInterrogator interrogator) {
        super(interrogator);
        change = (DropColumnType) interrogator.getChange();
    }

    @Override
    public int getValuesDeleted(DbModel db) {
        // Reports the row count that getRowCount finds for the impacted table path in this model.
        return getRowCount(db, interrogator.getImpactedTablePath());
    }

    /**
     * The context before contains all columns of the table
     */
    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return createContext(buildColumns(db));
    }

    /**
     * The context after contains the columns without the dropped one
     */
    @Override
    public ChangeContext getContextAfter(DbModel db) {
        // The column list is built again from the model on each call, so removing a column here
        // leaves the before context unchanged.
        List<ContextColumn> cols = buildColumns(db);

        String columnName = getColumnName();
        removeColWithName(cols, columnName);

        return createContext(cols);
    }

    /**
     * Falls back to the nested column's name when the columnName attribute is empty. For example,
     * an empty columnName with a nested column named AGE gives "AGE".
     */
    private String getColumnName() {
        String columnName = change.getColumnName();
        if (StringUtils.isEmpty(columnName)) {
            columnName = change.getColumn().getName();
        }
        return columnName;
    }

}
