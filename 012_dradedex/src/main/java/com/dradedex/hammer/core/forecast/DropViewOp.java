/*
 * Holds the drop-view change, cast in the constructor so that a mismatched type fails at
 * construction, and exposes it through getChange. Both the before and the after contexts are null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.DropViewType;

public class DropViewOp
	extends AbstractChangeOp {

	private DropViewType change;

	public DropViewType getChange() {
		return change;
	}

	public DropViewOp(ChangeInterrogator interrogator) {
		super(interrogator);
		change = (DropViewType) interrogator.getChange();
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
