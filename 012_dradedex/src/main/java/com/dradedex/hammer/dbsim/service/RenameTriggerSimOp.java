/*
 * Simulates renaming a trigger by passing the change's catalog, schema, old and new trigger names
 * to BuilderUtil.renameTrigger and returning its model; any DbChangeException from the builder
 * propagates to the caller.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.RenameTriggerType;

import org.eclipse.emf.ecore.EObject;

class RenameTriggerSimOp extends AbstractSimOp implements SimOp {

	RenameTriggerType change;

	public RenameTriggerSimOp(Object change) {
		this.change = (RenameTriggerType) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	public DbModel runOrThrow(DbModel model) throws DbChangeException {
		return BuilderUtil.renameTrigger(model, change.getCatalogName(),
				change.getSchemaName(), change.getOldTriggerName(),
				change.getNewTriggerName());
	}
}
