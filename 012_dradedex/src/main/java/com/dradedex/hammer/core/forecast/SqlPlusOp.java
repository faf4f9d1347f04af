/*
 * Forecasts a SQL*Plus script change. It produces no before or after context. Instead, it adds the
 * output of the script simulation attached to the change to the base class's change impact. The
 * change is cast from the interrogator at construction, so getChangeImpact reads whatever
 * simulation object the change holds at call time.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.scripts.service.DMLScriptRunner;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlPlusOp extends AbstractChangeOp {

    private Logger logger = LoggerFactory.getLogger(SqlPlusOp.class);

    private SqlPlusType change;

    public SqlPlusType getChange() {
        return change;
    }

    public SqlPlusOp(ChangeInterrogator interrogator) {
        super(interrogator);
        change = (SqlPlusType) interrogator.getChange();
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
        // The base impact is built first and then filled in, so any base-class settings are kept.
        ChangeImpact changeImpact = super.getChangeImpact(beforeModel, afterModel, messages);
        SqlScriptSimOp sqlScriptSimOp = change.getSqlScriptSimOp();
        // Without a simulation object the base impact is returned unchanged.
        if(sqlScriptSimOp != null) {
            String commandOutput = sqlScriptSimOp.getOutput();
            changeImpact.setCommandOutput(commandOutput);
            // Only a DMLScriptRunner simulation also supplies an output filename; any other
            // simulation sets just the output text.
            if(sqlScriptSimOp instanceof DMLScriptRunner) {
                DMLScriptRunner runner = (DMLScriptRunner) sqlScriptSimOp;
                changeImpact.setCommandOutputFilename(runner.getOutputFilename());
            }
        }
        return changeImpact;
    }
}
