/*
 * Holds the drop-unique-constraint change, cast in the constructor so that a mismatched change
 * type fails there with ClassCastException. The field has no other use here, and both contexts are
 * null.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import org.liquibase.xml.ns.dbchangelog.DropUniqueConstraintType;

public class DropUniqueConstraintOp 
	extends AbstractChangeOp {

	DropUniqueConstraintType change;
	
	public DropUniqueConstraintOp(ChangeInterrogator interrogator) {
		super(interrogator);
        change = (DropUniqueConstraintType) interrogator.getChange();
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
