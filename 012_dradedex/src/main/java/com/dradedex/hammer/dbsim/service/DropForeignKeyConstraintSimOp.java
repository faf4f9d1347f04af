/*
 * Simulates dropping one named foreign key from a table, addressed by the base table's catalog,
 * schema and name. run screens for indeterminate columns and then calls dropFKFromModel. Because
 * that method is static and public, it can also be called directly with explicit names. Builder
 * failures come back as a FAIL message on the given model rather than as an exception.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropForeignKeyConstraintType;

public class DropForeignKeyConstraintSimOp extends AbstractSimOp implements SimOp {
    DropForeignKeyConstraintType change;

    public DropForeignKeyConstraintSimOp(Object change) {
        this.change = (DropForeignKeyConstraintType) change;
        setCatalogName(this.change.getBaseTableCatalogName());
        setSchemaName(this.change.getBaseTableSchemaName());
        setTableName(this.change.getBaseTableName());
    }

    private String getTableName() {
        return change.getBaseTableName();
    }

    /**
     * The impacted schema and catalog are those of the base table, the table the key is dropped
     * from.
     */
    private String getImpactedSchemaName() {
        return change.getBaseTableSchemaName();
    }

    private String getImpactedCatalogName() {
        return change.getBaseTableCatalogName();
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
                            "Cannot simulate drop foreign key %s on table '%s' with indeterminate columns",
                            change.getConstraintName(), change.getBaseTableName()), MessageLevel.NOT_FORECAST));
        }
        return dropFKFromModel(givenModel, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(),
                change.getConstraintName());
    }

    /**
     * Wraps BuilderUtil.removeFk: on success the Result holds the new model, and any exception
     * becomes a FAIL message built from getMessage alone, without the exception class name.
     */
    public static Result dropFKFromModel(DbModel givenModel, String catalogName, String schemaName, String tableName,
            String constraintName) {
        try {
            DbModel newModel = BuilderUtil.removeFk(givenModel, catalogName, schemaName, tableName, constraintName);
            return Result.newResult(newModel);
        } catch (Exception ex) {
            MessageImpl message = new MessageImpl(ex.getMessage(), MessageLevel.FAIL);
            return Result.newResult(givenModel, message);
        }
    }
}
