/*
 * Forecasts dropping a table. The before view lists the table's columns from the inherited
 * buildColumns, and the after view is an empty table context.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.List;

class DropTableOp 
	extends AbstractChangeOp 
	implements ChangeOp {

	public DropTableOp(ChangeInterrogator interrogator) {
		super(interrogator);
	}

	@Override
	public ChangeContext getContextBefore(DbModel db) {

		List<ContextColumn> contextCols = buildColumns(db);
		
		TableChangeContext tableChangeCtx = createContext(contextCols);
		
		return tableChangeCtx;
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {
		return emptyTableChangeContext();
	}

	@Override
	public int getValuesDeleted(DbModel model) {
		int rowCount = getRowCount(model, interrogator.getImpactedTablePath());
		List<ContextColumn> contextCols = buildColumns(model);
		int columnCount = contextCols.size();
		return rowCount * columnCount;
	}

}
