/*
 * Simulates changing a column's data type in the in-memory database model. run first refuses
 * tables whose columns are indeterminate, answering with a NOT_FORECAST message and the unchanged
 * model; otherwise it defers to the inherited run. runOrThrow resolves the schema, table and
 * column through the model's name matcher and hands them to BuilderUtil.modifyDataType.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ModifyDataTypeType;

public class ModifyDatatypeSimOp extends AbstractSimOp {
	
	private ModifyDataTypeType change;

	public ModifyDatatypeSimOp(Object change) {
		// The cast throws ClassCastException for any other change type, and the catalog, schema
		// and table names are copied into the base class before any run.
		this.change = (ModifyDataTypeType) change;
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
			return Result.newResult(model, new MessageImpl(String.format(
					"Cannot simulate modify data type for column %s on table '%s' with indeterminate columns",
					change.getColumnName(), change.getTableName()),
					MessageLevel.NOT_FORECAST));
		}
		
		return super.run(model);
	}

	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {

		String catalogName = change.getCatalogName();
		String schemaName = change.getSchemaName();

		Schema schema = givenModel.getSchema(catalogName, schemaName);
		if (schema == null) {
			error(String.format("The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
		}
		Table table = BuilderUtil.findTableByNameOrNull(schema, change.getTableName(), givenModel.getOperationsNameMatcher());
		if (table == null) {
			error("No such table '" + change.getTableName() + "'");
			// A missing table records an error and returns the given model untouched, so later
			// changes still see the prior state.
			return givenModel;
		}
		Column column;
		try {
			column = BuilderUtil.findColumn(givenModel.getOperationsNameMatcher(), table.getColumns(), change.getColumnName());
		} catch (DbChangeException e) {
			error("No such column '" + change.getColumnName() + "'");
			return givenModel;
		}

		// The schema's stored catalog and name are passed rather than the change's values, so the
		// names resolved through the matcher reach the builder.
		return BuilderUtil.modifyDataType(givenModel, schema.getCatalogName(), schema.getName(), table, column, change.getNewDataType());
	}
}
