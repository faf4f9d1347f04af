/*
 * Simulates removing the default value from one column of a table. run screens out tables with
 * indeterminate columns and otherwise defers to the base run. runOrThrow finds the table, checks
 * that the column exists using the model's name matcher, and asks BuilderUtil.dropDefaultValue for
 * the new model. Validation problems go through error() and leave the model as given.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropDefaultValueType;

public class DropDefaultValueSimOp extends AbstractSimOp {

    DropDefaultValueType change;

    /**
     * Casts the raw change and records its catalog, schema and table in the base class; any other
     * type raises ClassCastException.
     */
    public DropDefaultValueSimOp(Object change) {
        this.change = (DropDefaultValueType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    @Override
    public Result run(DbModel givenModel) {
        if (notForecastIndeterminateColumn(givenModel)) {
            return Result.newResult(givenModel,
                    new MessageImpl(String.format(
                            "Cannot simulate drop default value for column %s on table '%s' with indeterminate columns",
                            change.getColumnName(), change.getTableName()), MessageLevel.NOT_FORECAST));
        }
        return super.run(givenModel);
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        Table oldTable = TableUtil.returnTableOrNull(givenModel, change.getCatalogName(), change.getSchemaName(), getTableName());

        // With no table found, the error is recorded and the model is returned as given.
        if (oldTable == null) {
            error("No such table '" + getTableName() + "'");
            return givenModel;
        }

        Collection<String> columnsInOldTable = buildColumnNameCollection(oldTable);

        error(ChangeValidation.checkThatColumnsExist(columnsInOldTable, change.getColumnName(), givenModel.getOperationsNameMatcher()));

        // Stops when any error has been recorded so far, including a missing column from the check
        // above, so the builder is reached only after validation passes.
        if (getErrors().size() > 0) {
            return givenModel;
        }

        return BuilderUtil.dropDefaultValue(givenModel, change.getCatalogName(), change.getSchemaName(), change.getTableName(),
                change.getColumnName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
