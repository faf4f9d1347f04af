/*
 * Simulates removing the not-null constraint from one column of a table. The constructor records
 * catalog, schema and table in the base class. run returns the given model with a NOT_FORECAST
 * message when indeterminate columns are reported, and otherwise defers to the base run.
 * runOrThrow hands the column straight to BuilderUtil.dropNotNullConstraint without checking it
 * here.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropNotNullConstraintType;

public class DropNotNullConstraintSimOp extends AbstractSimOp {

    private DropNotNullConstraintType change;

    /**
     * The argument must be a DropNotNullConstraintType, or the cast throws ClassCastException.
     */
    public DropNotNullConstraintSimOp(Object o) {
        change = (DropNotNullConstraintType) o;
        setCatalogName(change.getCatalogName());
        setSchemaName(change.getSchemaName());
        setTableName(change.getTableName());
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel givenModel) {
        if (notForecastIndeterminateColumn(givenModel)) {
            return Result.newResult(givenModel,
                    new MessageImpl(String.format(
                            "Cannot simulate drop not null constraint for column %s on table '%s' with indeterminate columns",
                            change.getColumnName(), change.getTableName()), MessageLevel.NOT_FORECAST));
        }
        return super.run(givenModel);
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        // A DbChangeException from the builder is not caught and propagates to the caller.
        return BuilderUtil.dropNotNullConstraint(givenModel, change.getCatalogName(), change.getSchemaName(), change.getTableName(),
                change.getColumnName());
    }
}
