/*
 * Forecasts a psql script change: both contexts are empty, and the impact built by the base class
 * gains the output captured in the change's script simulation, when one exists.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;

import java.util.Collection;

public class PsqlOp extends AbstractChangeOp {

    private PsqlType change;

    /**
     * @return the change
     */
    public PsqlType getChange() {
        return change;
    }

    public PsqlOp(ChangeInterrogator interrogator) {
        super(interrogator);
        // The cast throws ClassCastException unless the interrogator wraps a PsqlType; OpFactory
        // registers this op for the psql EClass alone, which satisfies it.
        this.change = (PsqlType) interrogator.getChange();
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
    public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel, Collection<DbSimMessage> messages) {
        ChangeImpact changeImpact = super.getChangeImpact(beforeModel, afterModel, messages);
        SqlScriptSimOp sqlScriptSimOp = change.getSqlScriptSimOp();
        // Without a simulation record, the command output stays as the base class left it.
        if (sqlScriptSimOp != null) {
            String commandOutput = sqlScriptSimOp.getOutput();
            changeImpact.setCommandOutput(commandOutput);
        }
        return changeImpact;
    }
}
