/*
 * Simulates removing every foreign key from one table in an in-memory database model, producing
 * either a new DbModel or the given one with a message. The constructor casts the raw change
 * object and records its base-table catalog, schema and table in the base class. run then screens
 * for indeterminate columns, looks up the table, and hands the removal itself to
 * BuilderUtil.dropAllFkConstraints. No failure escapes run as an exception: each becomes a Result
 * carrying the given model and a NOT_FORECAST or FAIL message.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropAllForeignKeyConstraintsType;

public class DropAllForeignKeyConstraintsSimOp extends AbstractSimOp implements SimOp {
    DropAllForeignKeyConstraintsType change;

    /**
     * The argument must be a DropAllForeignKeyConstraintsType; any other type raises
     * ClassCastException here.
     */
    public DropAllForeignKeyConstraintsSimOp(Object change) {
        this.change = (DropAllForeignKeyConstraintsType) change;
        setCatalogName(this.change.getBaseTableCatalogName());
        setSchemaName(this.change.getBaseTableSchemaName());
        setTableName(this.change.getBaseTableName());
    }

    private String getTableName() {
        return change.getBaseTableName();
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
                            "Cannot simulate drop all foreign keys on table '%s' with indeterminate columns", change.getBaseTableName()),
                            MessageLevel.NOT_FORECAST));
        }
        // A missing table is reported as a FAIL message instead, so the builder only runs once the
        // lookup has found the table.
        Table oldTable = TableUtil.returnTableOrNull(givenModel, change.getBaseTableCatalogName(), change.getBaseTableSchemaName(),
                getTableName());

        if (oldTable == null) {
            Result errorResult = Result.newResult(givenModel);
            String text = String.format("No such table '%s'", getTableName());
            Result.addResultMessage(errorResult, new MessageImpl(text, MessageLevel.FAIL));
            return errorResult;
        }

        try {
            DbModel newModel = BuilderUtil.dropAllFkConstraints(givenModel, change.getBaseTableCatalogName(), change.getBaseTableSchemaName(),
                    change.getBaseTableName());
            return Result.newResult(newModel);
        } catch (Exception ex) {
            // Any exception from the builder becomes a FAIL message; toString puts the exception
            // class name in front of its message.
            return Result.newResult(givenModel, new MessageImpl(ex.toString(), MessageLevel.FAIL));
        }
    }
}
