/*
 * Abstract base for ops carrying a generic EObject change; its run and runOrThrow only forward to
 * the inherited versions, so subclasses get the base behavior unless they override it.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;

public abstract class ParsedSqlFileSimOp extends AbstractSimOp {

	private EObject change;

	public ParsedSqlFileSimOp(Object change) {
		this.change = (EObject) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}
	
	@Override
	public Result run(DbModel model) {

		return super.run(model);
	}

	@Override
	DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		return super.runOrThrow(givenModel);
	}
}
