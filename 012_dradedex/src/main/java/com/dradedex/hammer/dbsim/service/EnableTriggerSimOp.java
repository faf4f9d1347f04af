/*
 * Simulates enabling a trigger. run looks the trigger up with BuilderUtil.existingTrigger, clears
 * its disabled flag on the model passed in and returns that same model. A DbChangeException from
 * the lookup becomes a FAIL message on the unchanged model.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.EnableTriggerType;

import org.eclipse.emf.ecore.EObject;

public class EnableTriggerSimOp extends AbstractSimOp implements SimOp {

    EnableTriggerType change;

    public EnableTriggerSimOp(Object change) {
        this.change = (EnableTriggerType) change;
    }
    
    @Override
    public Result run(DbModel model) {
        try {
            Trigger trigger = BuilderUtil.existingTrigger(model, change.getCatalogName(), change.getSchemaName(), change.getTriggerName());
            // The flag is changed in place on the model's trigger object, and no new model is
            // built.
            trigger.setDisabled(false);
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
