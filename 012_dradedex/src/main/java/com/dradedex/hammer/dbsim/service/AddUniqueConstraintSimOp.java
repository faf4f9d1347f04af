/*
 * Simulates adding a unique constraint over one or more columns. run returns a NOT_FORECAST result
 * for tables with indeterminate columns and otherwise defers to the inherited run. runOrThrow
 * first records any duplicate constraint-name error, then returns the model from
 * BuilderUtil.addUniqueConstraint, which receives the table, the column names, the optional
 * backing index and its schema, and the constraint name.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.UniqueConstraint;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;

class AddUniqueConstraintSimOp extends AbstractSimOp implements SimOp {

    private AddUniqueConstraintType change;

    public AddUniqueConstraintSimOp(Object change) {
        this.change = (AddUniqueConstraintType) change;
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
        if (notForecastIndeterminateColumn(model)) {
            // Adds the trailing space only when a name is given, so the message reads 'constraint
            // UQ1 on table' or 'constraint on table'.
            String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";
            return Result.newResult(model, new MessageImpl(String.format("Cannot simulate add unique constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()), MessageLevel.NOT_FORECAST));
        }

        return super.run(model);
    }

    @Override
    public DbModel runOrThrow( DbModel givenModel ) throws DbChangeException {
        // A duplicate name is only recorded as an error; the constraint is still built below.
        checkDuplicateConstraints(givenModel);
        // Of the backing index, only its name and schema name are passed; no index catalog is
        // given.
        return BuilderUtil.addUniqueConstraint(
            givenModel,
            change.getCatalogName(),
            change.getSchemaName(),
            change.getTableName(),
            change.getColumnNames(),
            change.getForIndexName(),
            change.getForIndexSchemaName(),
            change.getConstraintName()
        );
    }

    /**
     * Checks the constraint name, with UniqueConstraint.class, against the named constraints of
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
            UniqueConstraint.class,
            givenModel.getOperationsNameMatcher()
        ));
    }
}
