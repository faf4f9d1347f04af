/*
 * Holds the drop-sequence change, cast in the constructor so that a change of the wrong type fails
 * at construction with ClassCastException. Both the before and the after context are null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.DropSequenceType;

public class DropSequenceOp 
	extends AbstractChangeOp {

	DropSequenceType change;
	
	public DropSequenceOp(ChangeInterrogator interrogator) {
		super(interrogator);
        change = (DropSequenceType)interrogator.getChange();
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
