/*
 * Simulates dropping a table's primary key. run screens out tables with indeterminate columns and
 * otherwise defers to the base run. runOrThrow checks that the table exists and has a primary key
 * before calling BuilderUtil.dropPkConstraint. Each failure, including any exception from the
 * builder, is recorded through error() and the model is returned as given, so runOrThrow does not
 * throw on these paths.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropPrimaryKeyType;

public class DropPrimaryKeySimOp extends AbstractSimOp {
    private DropPrimaryKeyType change;

    public DropPrimaryKeySimOp(Object change) {
        this.change = (DropPrimaryKeyType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel givenModel) {
        if (notForecastIndeterminateColumn(givenModel)) {
            // A trailing space is added only for a named constraint, so the message reads
            // "constraint pk_t on table" or "constraint on table".
            String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? ""
                    : change.getConstraintName() + " ";
            return Result.newResult(givenModel,
                    new MessageImpl(String.format(
                            "Cannot simulate drop primary key constraint %son table '%s' with indeterminate columns",
                            constraintName, change.getTableName()), MessageLevel.NOT_FORECAST));
        }

        return super.run(givenModel);
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        Table oldTable = TableUtil.returnTableOrNull(givenModel, change.getCatalogName(),
                change.getSchemaName(), change.getTableName());

        if (oldTable == null) {
            error("No such table '" + change.getTableName() + "'");
            return givenModel;
        }
        // A table without a primary key gets its own error message here and never reaches the
        // builder.
        if (oldTable.getPkConstraint() == null) {
            error("The table '" + change.getTableName() + "' has no primary key");
            return givenModel;
        }

        try {

            // Only the table is passed to the builder; the constraint name from the change plays
            // no part in which key is dropped.
            DbModel newModel = BuilderUtil.dropPkConstraint(givenModel, change.getCatalogName(), change.getSchemaName(), change.getTableName());
            return newModel;

        } catch (Exception e) {
            // Any exception, not just DbChangeException, is recorded by its message, and the given
            // model is returned.
            error(e.getMessage());
            return givenModel;
        }
    }
}
