/*
 * Reports no forecast context for dropping a function: getContextBefore and getContextAfter both
 * return null, and everything else is inherited from AbstractChangeOp.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

public class DropFunctionOp extends AbstractChangeOp {

	public DropFunctionOp(ChangeInterrogator interrogator) {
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
