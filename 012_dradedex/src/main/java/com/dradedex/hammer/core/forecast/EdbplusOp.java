/*
 * Holds the Edbplus change, cast in the constructor so that a change of another type fails at
 * construction, and returns it from getChange. Both forecast contexts are null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.appdba.EdbplusType;

public class EdbplusOp 
	extends AbstractChangeOp {
	
	private EdbplusType change;

	public EdbplusType getChange() {
		return change;
	}

	public EdbplusOp(ChangeInterrogator interrogator) {
		super(interrogator);
		change = (EdbplusType) interrogator.getChange();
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
