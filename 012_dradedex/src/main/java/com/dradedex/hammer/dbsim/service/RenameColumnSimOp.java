/*
 * Simulates renaming a column: run first refuses tables with indeterminate columns by returning a
 * NOT_FORECAST message and the unchanged model, otherwise it defers to the inherited run, and
 * runOrThrow hands the rename to BuilderUtil.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.RenameColumnType;

class RenameColumnSimOp extends AbstractSimOp implements SimOp {

	RenameColumnType change;

	public RenameColumnSimOp(Object change) {
		this.change = (RenameColumnType) change;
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
			// The message names the old column, so renaming 'a' on table 't' reports column a on
			// table 't'.
			return Result.newResult(model, new MessageImpl(String
					.format("Cannot simulate rename column %s on table '%s' with indeterminate columns",
							change.getOldColumnName(), change.getTableName()),
					MessageLevel.NOT_FORECAST));
		}

		return super.run(model);
	}

	@Override
	public DbModel runOrThrow(DbModel model) throws DbChangeException {
		// The change's raw catalog, schema and table names go straight to the builder along with
		// the data type; any DbChangeException propagates.
		return BuilderUtil.renameColumn(model, change.getCatalogName(),
			change.getSchemaName(), change.getTableName(),
			change.getOldColumnName(),
			change.getNewColumnName(),
			change.getColumnDataType());
	}

}
