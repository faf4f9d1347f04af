/*
 * Carries a SqlCmdType change for forecasting, cast from the interrogator's change at construction
 * and exposed through getChange. Both context methods return null, so no before or after context
 * is produced.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.appdba.SqlCmdType;

public class SqlCmdOp extends AbstractChangeOp {

	private SqlCmdType change;

	public SqlCmdType getChange() {
		return change;
	}

	public SqlCmdOp(ChangeInterrogator interrogator) {
		super(interrogator);
		change = (SqlCmdType) interrogator.getChange();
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
