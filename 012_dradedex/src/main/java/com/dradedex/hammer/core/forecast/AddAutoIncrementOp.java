/*
 * Forecasts an add-auto-increment change. It counts no rows or values as touched and reports the
 * value as changing from nothing to "Auto-increment". The before context comes from the existing
 * table. The after context copies the table's columns from the model and flags the named column as
 * auto-increment, leaving the model itself unchanged.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.List;

import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;

class AddAutoIncrementOp extends AbstractChangeOp implements ChangeOp{

	public AddAutoIncrementOp(ChangeInterrogator interrogator) {
		super(interrogator);
	}

	@Override
	public int getRowsTouched(DbModel db) {
		// add auto-increment is treated as a metadata change only
		return 0;
	}

	@Override
	public int getValuesDeleted(DbModel db) {
		return 0;
	}

	public String getValueBefore(DbModel prof) {
		return null;
	}

	public String getValueAfter(DbModel prof) {
		return "Auto-increment";
	}
	
	@Override
	public ChangeContext getContextBefore(DbModel db) {
		return buildContextForExistingTable(db);
	}
	
	@Override
	public ChangeContext getContextAfter(DbModel db) {
		TableChangeContext context = ForecastModelFactory.eINSTANCE.createTableChangeContext();
		context.setName(interrogator.getTableName());
		Table table = DbModelUtil.findTable(db, interrogator.getImpactedCatalogName(), 
					interrogator.getImpactedSchemaName(), interrogator.getTableName());
		// If the table is not in the model, the context has only the table name and no columns.
		if (table == null) {
			return context;
		}
		List<ContextColumn> cols = ContextColumnUtil.buildColumns(table.getColumns());
		/*
		 * here we simply change the context, not the entire profile:
		 * just mark the correct column as auto-increment.
		 */
		AddAutoIncrementType change = (AddAutoIncrementType)interrogator.getChange();
		addAutoInc(cols, change.getColumnName());
		context.getColumns().addAll(cols);
		return context;
	}
	private void addAutoInc(List<ContextColumn> cols, String columnName) {
		for (ContextColumn contextColumn : cols) {
			// Names must match exactly, case included; if no column matches, nothing is flagged.
			if (contextColumn.getName().equals(columnName)) {
				contextColumn.setAutoincrement(true);
			}
		}
	}

}
