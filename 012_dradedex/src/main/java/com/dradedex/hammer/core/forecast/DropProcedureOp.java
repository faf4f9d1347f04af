/*
 * Reports no forecast context for dropping a procedure: getContextBefore and getContextAfter both
 * return null, leaving every other behaviour to AbstractChangeOp.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

public class DropProcedureOp extends AbstractChangeOp {

	public DropProcedureOp(ChangeInterrogator interrogator) {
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
