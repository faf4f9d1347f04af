/*
 * Simulates dropping a single column from a table in the database model. When the base class
 * reports indeterminate columns, run returns the given model with a NOT_FORECAST message;
 * otherwise it defers to the base run. runOrThrow does the work: it finds the table, checks the
 * column against the table's column names using the model's name matcher, and asks
 * BuilderUtil.removeColumn for the new model. Problems are recorded through error() rather than
 * returned directly.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropColumnType;

class DropColumnSimOp extends AbstractSimOp implements SimOp {
    private DropColumnType change;

    /**
     * The argument must be a DropColumnType; catalog, schema and table are stored in the base
     * class for its own use.
     */
    public DropColumnSimOp(Object change) {
        this.change = (DropColumnType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    private String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    private String getImpactedCatalogName() {
        return change.getCatalogName();
    }

    /**
     * Prefers the plain columnName attribute and falls back to the name of a nested column element
     * only when that attribute is empty. For example, no columnName and a column named price
     * yields price; with neither set, the empty or null attribute is returned.
     */
    private String getColumnName() {
        String columnName = change.getColumnName();
        if (StringUtils.isEmpty(columnName) && change.getColumn() != null) {
            columnName = change.getColumn().getName();
        }
        return columnName;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel givenModel) {
        if (notForecastIndeterminateColumn(givenModel)) {
            String columnName = getColumnNameForMessage(change);
            return Result.newResult(givenModel,
                    new MessageImpl(String.format(
                            "Cannot simulate drop column %son table '%s' with indeterminate columns", columnName,
                            change.getTableName()), MessageLevel.NOT_FORECAST));
        }
        return super.run(givenModel);
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        Table oldTable = TableUtil.returnTableOrNull(givenModel, getImpactedCatalogName(), change.getSchemaName(),
                getTableName());

        // A missing table is recorded as an error, and the model is handed back as passed in
        // without further lookups.
        if (oldTable == null) {
            error("No such table '" + getTableName() + "'");
            return givenModel;
        }

        Collection<String> columnsInOldTable = buildColumnNameCollection(oldTable);

        // The matcher decides how the requested column name is compared with the existing ones.
        OperationsNameMatcher matcher = givenModel.getOperationsNameMatcher();
        error(ChangeValidation.checkThatColumnsExist(columnsInOldTable, getColumnName(), matcher));

        // Catalog, schema, table and column go to the builder under the same names used for the
        // lookup above.
        return BuilderUtil.removeColumn(givenModel, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(), getColumnName());
    }
}
