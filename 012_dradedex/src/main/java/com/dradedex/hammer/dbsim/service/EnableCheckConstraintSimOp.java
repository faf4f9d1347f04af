/*
 * Simulates re-enabling a check constraint by clearing its disabled flag in place on the given
 * model. run checks in order. Indeterminate columns give a NOT_FORECAST message, a missing table
 * gives a FAIL message, and a DbChangeException from the lookup gives a FAIL carrying its text.
 * Otherwise run returns the same model. The constructor records catalog, schema and table on the
 * base class.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.EnableCheckConstraintType;

import org.eclipse.emf.ecore.EObject;

class EnableCheckConstraintSimOp extends AbstractSimOp implements SimOp {

    private EnableCheckConstraintType change;

    @Override
    public Result run(DbModel givenModel) {
        if (notForecastIndeterminateColumn(givenModel)) {
            final String constraintName = StringUtils.isEmpty(change.getConstraintName())
                    ? ""
                    : change.getConstraintName() + " ";

            final MessageImpl message = new MessageImpl(
                    String.format("Cannot simulate enable check constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()),
                    MessageLevel.NOT_FORECAST);
            return Result.newResult(givenModel, message);
        }

        // The table is found from the change's catalog and schema. If table ORDERS is absent, for
        // example, the result carries a FAIL message "No such table ORDERS".
        Table oldTable = TableUtil.returnTableOrNull(givenModel, change.getCatalogName(), change.getSchemaName(), getTableName());
        if (oldTable == null) {
            Result errorResult = Result.newResult(givenModel);
            String text = new StringBuilder("No such table ").append(getTableName()).toString();
            Result.addResultMessage(errorResult, new MessageImpl(text, MessageLevel.FAIL));
            return errorResult;
        }

        try {
            CheckConstraint constraint = BuilderUtil.findExistingCheckConstraint(oldTable, change.getConstraintName(), givenModel.getOperationsNameMatcher());
            // A null constraint is not an error: the model comes back with no message. The flag is
            // changed on the found object, so the given model itself is altered.
            if (constraint != null)
                constraint.setDisabled(false);
        } catch (DbChangeException dbce) {
            Result errorResult = Result.newResult(givenModel);
            Result.addResultMessage(errorResult, new MessageImpl(dbce.getMessage(), MessageLevel.FAIL));
            return errorResult;
        }

        return Result.newResult(givenModel);
    }

    /**
     * The cast means a change of any other type fails with ClassCastException here, at
     * construction.
     */
    public EnableCheckConstraintSimOp(Object change) {
        this.change = (EnableCheckConstraintType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
