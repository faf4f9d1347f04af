/*
 * Carries a Liquibase sqlFile change for forecasting, cast from the interrogator's change at
 * construction and exposed through getChange. Both context methods return null, so no before or
 * after context is produced.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.SqlFileType;

public class SqlFileOp extends AbstractChangeOp {

	private SqlFileType change;

	public SqlFileType getChange() {
		return change;
	}

	public SqlFileOp(ChangeInterrogator interrogator) {
		super(interrogator);
		change = (SqlFileType) interrogator.getChange();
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
