/*
 * Simulates adding one or more columns to an existing table in the database model. run first
 * returns a NOT_FORECAST result when the table has indeterminate columns, then a FAIL result when
 * the table cannot be found. buildNewTableOrNull records duplicate-name, missing-type and
 * duplicate-constraint errors through the inherited error() collector, and it builds a new table
 * only when the collector is empty. run checks the collector again before putting the new table
 * into its schema and that schema into the model it returns.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.ColumnImpl;
import com.dradedex.hammer.dbsim.service.model.ColumnUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;

class AddColumnSimOp extends AbstractSimOp implements SimOp {

    /**
     * The add-column change being simulated; its catalog, schema, table name and column list drive
     * every step of run.
     */
    private AddColumnType change;

    @Override
    public Result run(DbModel givenModel) {
        if (notForecastIndeterminateColumn(givenModel)) {
            // Returns the given model with only this message; no table lookup or validation is
            // done for such tables.
            return Result.newResult(givenModel, new MessageImpl(String.format("Cannot simulate add columns on table '%s' with indeterminate columns", change.getTableName()), MessageLevel.NOT_FORECAST));
        }

        // create message if table doesn't exist
        String schemaName = change.getSchemaName();
        String catalogName = change.getCatalogName();
        // Looks up the table by the change's catalog, schema and table name; null means the model
        // has no such table.
        Table oldTable = TableUtil.returnTableOrNull(givenModel, catalogName, schemaName, this.getTableName());
        if( oldTable == null ) {
            Result errorResult = Result.newResult(givenModel);
            Result.addResultMessage(errorResult, new MessageImpl("No such table " + this.getTableName(), MessageLevel.FAIL));
            return errorResult;
        }

        // Column definitions from the change become model columns before any validation runs, so
        // they are built even when validation later rejects the change.
        ColumnImpl newColumns[] = ColumnUtil.createAddColumns(change.getColumn());
        // Returns null when the error collector holds any error at that point, whether it was
        // recorded here or earlier.
        Table newTableVersion = buildNewTableOrNull(
            givenModel,
            oldTable,
            newColumns,
            givenModel.getOperationsNameMatcher()
        );

        // Errors recorded during buildNewTableOrNull surface here, and the result built from them
        // is returned as is.
        Result errorResult = createErrorResult(givenModel, getErrors());
        if( Result.errorsExist(errorResult) ) {
            return errorResult;
        }

        Schema oldSchema = givenModel.getSchema(catalogName, schemaName);
        if (oldSchema == null) {
            error(String.format("The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
        }

        // The rebuilt table takes the old table's place in its schema, and that schema then takes
        // the old one's place under the same catalog and schema names.
        Schema newSchemaVersion = BuilderUtil.replaceTable(oldSchema, newTableVersion);
        DbModel model = BuilderUtil.replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
        return Result.newResult(model);
    }

    /**
     * Checks the change against the existing table and, if no errors have been recorded, returns
     * the table TableUtil.newTableWithColumns builds from the old table and the merged column
     * list.
     */
    private Table buildNewTableOrNull(
        DbModel model,
        Table oldTable,
        Column[] newColumns,
        OperationsNameMatcher matcher
    ) {
        // run already returns early on a missing table, so this only enforces the precondition for
        // other callers.
        if( oldTable == null ) {
            throw new NullPointerException("oldTable");
        }

        // Compares the new column names with the existing ones through the model's name matcher,
        // so whether 'ID' clashes with 'id' depends on that matcher.
        error(ChangeValidation.checkDuplicateAddColumns(
            buildColumnNameCollection(oldTable),
            change.getColumn(),
            matcher
        ));
        error(ChangeValidation.checkAddColumnsHaveTypes(change.getColumn()));
        // Existing constraints are gathered for the change's catalog and schema, not for this
        // table alone.
        checkDuplicateConstraints(model);
        // Counts every recorded error, including any recorded before this method was called.
        if( getErrors().size() > 0 ) {
            return null;
        } else {
            return TableUtil.newTableWithColumns(
                oldTable,
                buildNewColumnList(oldTable.getColumns(), newColumns)
            );
        }
    }

    private void checkDuplicateConstraints(final DbModel givenModel) {
        final List<NamedConstraint> existingConstraints = BuilderUtil.existingNamedConstraints(
            givenModel,
            change.getCatalogName(),
            change.getSchemaName()
        );
        error(ChangeValidation.checkDuplicateConstraints(
            existingConstraints,
            change.getColumn(),
            givenModel.getOperationsNameMatcher()
        ));
    }

    /**
     * Merges columns in a LinkedHashMap keyed by exact name: old columns keep their order and new
     * ones are appended, so old [id, name] plus new [email] gives [id, name, email]. A new column
     * whose name exactly equals an old one replaces it and keeps the old column's position.
     */
    private Column[] buildNewColumnList(List<Column> columns, Column newColumns[]) {
        Map<String, Column> combined = Maps.newLinkedHashMap();
        for(Column oldCol : columns) {
            combined.put(oldCol.getName(), oldCol);
        }
        for(Column newCol : newColumns) {
            combined.put(newCol.getName(), newCol);
        }

        List<Column> combinedColumns = Lists.newArrayList();
        combinedColumns.addAll(combined.values());
        return combinedColumns.toArray(new ColumnImpl[0]);
    }

    /**
     * Casts the untyped change, so an argument that is not an AddColumnType fails here with
     * ClassCastException; the names are then handed to the base class setters.
     */
    public AddColumnSimOp(Object change) {
        this.change = (AddColumnType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    public String getValueBefore(DbModel prof) {
        return null;
    }

    public String getValueAfter(DbModel prof) {
        // The toString of the change's column list serves as the after-value and is paired with a
        // null before-value.
        return change.getColumn().toString();
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
