/*
 * Operation for a change whose interrogated object is a ClpPlusType; it reports no context before
 * or after the change. Its impact is the one AbstractChangeOp builds, with the attached SQL script
 * simulation's output copied in as command output when such a simulation exists.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;

import java.util.Collection;

public class ClpPlusOp extends AbstractChangeOp {

    private ClpPlusType change;

    public ClpPlusType getChange() {
        return change;
    }

    /**
     * The cast throws a ClassCastException if the interrogator's change is not a ClpPlusType.
     */
    public ClpPlusOp(ChangeInterrogator interrogator) {
        super(interrogator);
        // apply type information to change object
        change = (ClpPlusType) interrogator.getChange();
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return null;
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        return null;
    }

    @Override
    public ChangeImpact getChangeImpact(DbModel modelBefore, DbModel modelAfter, Collection<DbSimMessage> messages) {
        ChangeImpact changeImpact = super.getChangeImpact(modelBefore, modelAfter, messages);
        SqlScriptSimOp sqlScriptSimOp = change.getSqlScriptSimOp();
        // Without a simulation, the command output is left as the base impact has it.
        if (sqlScriptSimOp != null) {
            String commandOutput = sqlScriptSimOp.getOutput();
            changeImpact.setCommandOutput(commandOutput);
        }
        return changeImpact;
    }

}
