/*
 * Simulates merging two columns into one new column. run first refuses tables with indeterminate
 * columns by returning a NOT_FORECAST message. It then checks that both source columns exist and
 * that the final name is free, adds the final column and removes the two sources. Any
 * DbChangeException along the way yields a FAIL message on the model as it was passed in.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.ColumnImpl;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.MergeColumnsType;

class MergeColumnsSimOp extends AbstractSimOp implements SimOp {

    MergeColumnsType change;

    public MergeColumnsSimOp(Object change) {
        this.change = (MergeColumnsType) change;
        // Catalog, schema and table are stored on the base class at construction, before run calls
        // notForecastIndeterminateColumn.
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    private String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    private String getImpactedCatalogName() {
        return change.getCatalogName();
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel model) {

        if (notForecastIndeterminateColumn(model)) {
            final MessageImpl message = new MessageImpl(
                    String.format("Cannot simulate merge columns on table '%s' with indeterminate columns", change.getTableName()),
                    MessageLevel.NOT_FORECAST);
            return Result.newResult(model, message);
        }

        try {
            DbModel newModel;

            // Both return values are discarded. These calls act as checks that can throw
            // DbChangeException before any change is made.
            BuilderUtil.existingColumn(model, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(), change.getColumn1Name());
            BuilderUtil.existingColumn(model, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(), change.getColumn2Name());
            // For example, merging FIRST and LAST into NAME fails with "Duplicate column 'NAME'"
            // when NAME already exists. It also fails when the final name equals one of the source
            // names, because that column still exists at this point.
            if (BuilderUtil.columnExists(model, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(), change.getFinalColumnName()))
                throw new DbChangeException("Duplicate column '" + change.getFinalColumnName() + "'");
            // The new column takes only the final name and type from the change, and nothing is
            // carried over from the source columns.
            ColumnImpl column = new ColumnImpl(change.getFinalColumnName(), change.getFinalColumnType(), false, false);
            // The add comes before both removals, and each step chains on the previous newModel.
            // If a removal throws, the catch returns the model argument rather than newModel.
            newModel = BuilderUtil.addColumn(model, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(), column);
            newModel = BuilderUtil.removeColumn(newModel, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(), change.getColumn1Name());
            newModel = BuilderUtil.removeColumn(newModel, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(), change.getColumn2Name());
            return Result.newResult(newModel);
        } catch (DbChangeException ex) {
            return Result.newResult(model, new MessageImpl(ex.getMessage(), MessageLevel.FAIL));
        }
    }
}
