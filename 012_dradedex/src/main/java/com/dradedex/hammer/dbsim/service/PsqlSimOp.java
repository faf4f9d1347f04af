/*
 * Forecasts a psql script change by running its attached script simulator when one is present and
 * able to simulate. A nonzero exit code becomes an error result; zero returns the model unchanged.
 * Without a usable simulator, run falls back to the inherited path.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.WillNotForecastException;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;

import org.eclipse.emf.ecore.EObject;

public class PsqlSimOp extends AbstractSimOp {

	private PsqlType change;

	public PsqlSimOp(Object change) {
		this.change = (PsqlType) change;
	}

	@Override
	public Result run(DbModel model) {
		SqlScriptSimOp scriptSimOp = change.getSqlScriptSimOp();
		if (scriptSimOp == null) {
			return super.run(model);
		}
		if (!scriptSimOp.canSimulate()) {
			return super.run(model);
		}

		// try to run with psql
		int rc = scriptSimOp.simulate();
		// For example, rc 1 yields an error result naming the script path alongside any errors
		// already collected.
		if (rc != 0) {
			getErrors().add("Error forecasting execution of SQL script '"
					+ change.getPath()
					+ "' with psql. See Command Output for more details.");
			Result errorResult = createErrorResult(model, getErrors());
			return errorResult;
		}

		return Result.newResult(model);
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		SqlScriptSimOp scriptSimOp = change.getSqlScriptSimOp();
		if (scriptSimOp == null) {
			return super.runOrThrow(givenModel);
		}

		// Once a simulator is attached, this path always throws WillNotForecastException naming
		// the script path.
		throw new WillNotForecastException("Changes in this script will not be simulated in Forecast. Custom rules will still apply:\n"
				+ getDescription()+"\nThe script "+ change.getPath()+ " is either not located in the Resources/data_dml folder or contains non-DML statements which cannot be forecast.");
	}

}
