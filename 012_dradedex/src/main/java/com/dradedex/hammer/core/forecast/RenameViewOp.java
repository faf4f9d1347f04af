/*
 * Keeps a rename-view operation for forecasting without holding the change itself; both context
 * methods return null for every model, so no context is produced.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

public class RenameViewOp extends AbstractChangeOp {

	public RenameViewOp(ChangeInterrogator interrogator) {
		super(interrogator);
	}

	@Override
	public ChangeContext getContextBefore(DbModel db) {
		return null;
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {
		return null;
	}
}
