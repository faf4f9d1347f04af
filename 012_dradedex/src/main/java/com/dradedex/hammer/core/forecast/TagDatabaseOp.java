/*
 * Carries a Liquibase tagDatabase change for forecasting, cast from the interrogator's change at
 * construction and exposed through getChange. Both context methods return null, so no context is
 * produced.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;

public class TagDatabaseOp extends AbstractChangeOp {

	private TagDatabaseType change;

	public TagDatabaseType getChange() {
		return change;
	}

	public TagDatabaseOp(ChangeInterrogator interrogator) {
		super(interrogator);
		change = (TagDatabaseType) interrogator.getChange();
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
