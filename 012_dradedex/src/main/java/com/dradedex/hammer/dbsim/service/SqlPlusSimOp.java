/*
 * Simulates a SQL*Plus script change. When the change carries a script simulator that can run,
 * that simulator's exit code decides between success and error; otherwise the parsed-SQL
 * simulation of the parent class does the work. The forecasting path through runOrThrow delegates
 * to the parent only when no script simulator is attached.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.WillNotForecastException;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;

import org.eclipse.emf.ecore.EObject;

public class SqlPlusSimOp extends ParsedSqlFileSimOp {

    private SqlPlusType change;

    /**
     * The parent constructor receives the change first, so a value that is not a SqlPlusType fails
     * with ClassCastException only after super has run.
     */
    public SqlPlusSimOp(Object change) {
        super(change);
        this.change = (SqlPlusType) change;
    }

    @Override
    public Result run(DbModel model) {
        SqlScriptSimOp sqlPlusSimOp = change.getSqlScriptSimOp();
        if (sqlPlusSimOp == null) {
            // try to simulate with the DB SIM Service by using ParsedSqlFileSimOp
            return super.run(model);
        }
        if (sqlPlusSimOp.canSimulate()) {
            int rc = sqlPlusSimOp.simulate();
            // Any non-zero exit code counts as failure: 1 records the error and returns an error
            // result built from getErrors(), while 0 returns the given model unchanged.
            if (rc != 0) {
                error("Error forecasting execution of SQL script '" + change.getPath()
                        + "' with SQLPLUS. See Command Output for more details.");

                return createErrorResult(model, getErrors());
            }
            return Result.newResult(model);
        }
        // try to simulate with the DB SIM Service by using ParsedSqlFileSimOp
        return super.run(model);
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        SqlScriptSimOp sqlPlusSimOp = change.getSqlScriptSimOp();
        if (sqlPlusSimOp == null) {
            // try to simulate with the DB SIM Service by using ParsedSqlFileSimOp
            return super.runOrThrow(givenModel);
        }
        // Reached whenever a script simulator is attached, whether or not it can simulate, so such
        // scripts never produce a forecast model here.
        throw new WillNotForecastException("Changes in this script will not be simulated in Forecast. Custom rules will still apply:\n"
                + getDescription() + "\n"
                + "The script " + change.getPath()
                + " is either not located in the Resources/data_dml folder or contains"
                + " non-DML statements which cannot be forecast.");
    }

}
