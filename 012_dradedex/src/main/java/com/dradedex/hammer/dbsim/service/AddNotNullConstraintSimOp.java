/*
 * Simulates adding a NOT NULL constraint to a column. run returns a NOT_FORECAST result for tables
 * with indeterminate columns and otherwise defers to the inherited run. runOrThrow first records
 * any duplicate constraint-name error, then returns the model from
 * BuilderUtil.addNotNullConstraint for the change's table, column and constraint name.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddNotNullConstraintType;

class AddNotNullConstraintSimOp extends AbstractSimOp implements SimOp {

    private AddNotNullConstraintType change;

    public AddNotNullConstraintSimOp(Object change) {
        this.change = (AddNotNullConstraintType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel model) {
        // Adds the trailing space only when a name is given, so the message reads 'constraint NN1
        // on table' or 'constraint on table' with no double space.
        String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";

        if (notForecastIndeterminateColumn(model)) {
            return Result.newResult(model, new MessageImpl(String.format("Cannot simulate add not null constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()), MessageLevel.NOT_FORECAST));
        }

        // Models without indeterminate columns go through the inherited run.
        return super.run(model);
    }

    @Override
    public DbModel runOrThrow( DbModel givenModel ) throws DbChangeException {
        // A duplicate name is only recorded as an error; the constraint is still built below.
        checkDuplicateConstraints(givenModel);
        return BuilderUtil.addNotNullConstraint(
            givenModel,
            change.getCatalogName(),
            change.getSchemaName(),
            change.getTableName(),
            change.getColumnName(),
            change.getConstraintName()
        );
    }

    /**
     * Checks the constraint name, with NotNullConstraint.class, against the named constraints of
     * the change's catalog and schema, using the model's name matcher.
     */
    private void checkDuplicateConstraints(final DbModel givenModel) {
        final List<NamedConstraint> existingConstraints = BuilderUtil.existingNamedConstraints(
            givenModel,
            change.getCatalogName(),
            change.getSchemaName()
        );
        error(ChangeValidation.checkDuplicateConstraints(
            existingConstraints,
            change.getConstraintName(),
            NotNullConstraint.class,
            givenModel.getOperationsNameMatcher()
        ));
    }

}
