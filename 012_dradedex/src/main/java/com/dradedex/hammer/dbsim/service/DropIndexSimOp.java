/*
 * Simulates dropping an index, found by catalog, schema, table and index name, from the database
 * model. run returns the given model with a NOT_FORECAST message when indeterminate columns are
 * reported, and otherwise defers to the base run. runOrThrow passes straight to
 * BuilderUtil.dropIndex, so this class makes no check of its own that the table or index exists.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropIndexType;

public class DropIndexSimOp extends AbstractSimOp {

    private DropIndexType change;

    public DropIndexSimOp(Object change) {
        this.change = (DropIndexType) change;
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
            return Result.newResult(givenModel,
                    new MessageImpl(String.format("Cannot simulate index drop on table '%s' with indeterminate columns",
                            change.getTableName()), MessageLevel.NOT_FORECAST));
        }

        return super.run(givenModel);
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        // A DbChangeException from the builder is not caught here and propagates to the caller.
        return BuilderUtil.dropIndex(givenModel, change.getCatalogName(), change.getSchemaName(), change.getTableName(),
                change.getIndexName());
    }
}
