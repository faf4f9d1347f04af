/*
 * Wraps a disable-trigger change for the forecast. The constructor casts the interrogator's change
 * to DisableTriggerType and keeps it for getChange(), and both context methods return null, so
 * this op builds no before or after context.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.storedlogic.DisableTriggerType;

public class DisableTriggerOp extends AbstractChangeOp {

    private DisableTriggerType change;

    public DisableTriggerType getChange() {
        return change;
    }

    public DisableTriggerOp(ChangeInterrogator interrogator) {
        super(interrogator);
        // The cast throws ClassCastException if the interrogator holds any other change type.
        change = (DisableTriggerType) interrogator.getChange();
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
