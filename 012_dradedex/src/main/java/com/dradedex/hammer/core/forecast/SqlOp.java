/*
 * Carries a Liquibase sql change for forecasting, cast from the interrogator's change at
 * construction and exposed through getChange. Both context methods return null, so no before or
 * after context is produced for the raw SQL.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.SqlType;

public class SqlOp extends AbstractChangeOp {

    private SqlType change;

    public SqlOp(ChangeInterrogator interrogator) {
        super(interrogator);
        change = (SqlType) interrogator.getChange();
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return null;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        return null;
    }

	public SqlType getChange() {
		return change;
	}
}
