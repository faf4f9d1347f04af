/*
 * Simulates adding a foreign key from a base table to a referenced table. After the NOT_FORECAST
 * check for indeterminate columns, run checks the constraint name, with FkConstraint.class,
 * against the named constraints of the referenced side's catalog and schema. When no errors are
 * recorded, it returns the model from BuilderUtil.addFkConstraint. Any exception inside the try
 * block becomes a FAIL result that carries the given model and the exception's message.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;

class AddForeignKeyConstraintSimOp extends AbstractSimOp implements SimOp {

    /**
     * The foreign-key change; it names both the base and the referenced tables and columns.
     */
    private AddForeignKeyConstraintType change;

    public AddForeignKeyConstraintSimOp(Object change) {
        this.change = (AddForeignKeyConstraintType) change;
        // The base table, not the referenced one, is the table whose names go to the base class.
        setCatalogName(this.change.getBaseTableCatalogName());
        setSchemaName(this.change.getBaseTableSchemaName());
        setTableName(this.change.getBaseTableName());
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel model) {
        if (notForecastIndeterminateColumn(model)) {
            return Result.newResult(model, new MessageImpl(String.format("Cannot simulate add foreign key %s on table '%s' with indeterminate columns", change.getConstraintName(), change.getBaseTableName()), MessageLevel.NOT_FORECAST));
        }

        try {
            // When the change gives no referenced schema name, the referenced catalog name is used
            // in its place.
            String referencedSchemaName = (change.getReferencedTableSchemaName() == null) ? change.getReferencedTableCatalogName(): change.getReferencedTableSchemaName();

            // check for duplicate constraints
            List<NamedConstraint> existingConstraints = BuilderUtil.existingNamedConstraints(model, change.getReferencedTableCatalogName(), referencedSchemaName);
            error(ChangeValidation.checkDuplicateConstraints(
                existingConstraints,
                change.getConstraintName(),
                FkConstraint.class,
                model.getOperationsNameMatcher()
            ));

            // Turns errors recorded so far, including the duplicate check, into a result that
            // stops the build.
            Result errorResult = createErrorResult(model, getErrors());
            if (Result.errorsExist(errorResult)) {
                return errorResult;
            } else {
                DbModel newModel = BuilderUtil.addFkConstraint(
                    model,
                    change.getConstraintName(),
                    change.getBaseTableCatalogName(),
                    change.getBaseTableSchemaName(),
                    change.getBaseTableName(),
                    change.getBaseColumnNames(),
                    change.getBaseTableCatalogName(),
                    referencedSchemaName,
                    change.getReferencedTableName(),
                    change.getReferencedColumnNames()
                );
                return Result.newResult(newModel);
            }
        } catch (Exception e) {
            // Catches every exception, so a failure in validation or in the builder does not
            // escape run.
            return Result.newResult(model, new MessageImpl(e.getMessage(), MessageLevel.FAIL));
        }
    }
}
