/*
 * Simulates disabling a trigger by setting the disabled flag on the existing trigger inside the
 * given model, which is changed in place and then returned. existingTrigger throws
 * DbChangeException for an unknown trigger, and its message becomes a FAIL result around the
 * unchanged model.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.DisableTriggerType;

import org.eclipse.emf.ecore.EObject;

public class DisableTriggerSimOp extends AbstractSimOp implements SimOp {
	
	DisableTriggerType change;

	public DisableTriggerSimOp(Object change) {
		this.change = (DisableTriggerType) change;
	}

	@Override
	public Result run(DbModel model) {
		try {
			Trigger trigger = BuilderUtil.existingTrigger(model, change.getCatalogName(), change.getSchemaName(), change.getTriggerName());
			trigger.setDisabled(true);
			return Result.newResult(model);
		} catch (DbChangeException dbce) {
            return Result.newResult(model, new MessageImpl(dbce.getMessage(), MessageLevel.FAIL));
		}
	}

	@Override
	protected EObject getChange() {
		return change;
	}

}
