/*
 * Simulates a row delete, which has no effect on the modeled schema: run returns a result wrapping
 * the given model unchanged and records no messages.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DeleteType;

class DeleteSimOp extends AbstractSimOp implements SimOp {
	
	private DeleteType change;
	
	public DeleteSimOp(Object change) {
		this.change = (DeleteType)change;
	}
	
    public String getTableName() { return change.getTableName(); }

	@Override
	protected EObject getChange() {
		return change;
	}
	
	@Override
	public Result run(DbModel model) {
		// No modeled output to test upon.
		return Result.newResult(model);
	}
}
