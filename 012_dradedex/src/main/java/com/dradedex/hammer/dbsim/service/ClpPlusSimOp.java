/*
 * Forecasts a CLPPlus script change by handing it to the attached SQL script simulator when one
 * exists and can simulate. A nonzero return code from the simulator becomes an error result, while
 * zero leaves the model as it was. Without a usable simulator, run falls back to the inherited
 * behavior.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.WillNotForecastException;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;

import org.eclipse.emf.ecore.EObject;

public class ClpPlusSimOp extends AbstractSimOp {

	private ClpPlusType change;

	public ClpPlusSimOp(Object change) {
		this.change=(ClpPlusType) change;
	}
	
	@Override
	public Result run(DbModel model) {
		String errMsg;
		SqlScriptSimOp scriptSimOp = this.change.getSqlScriptSimOp();
		if (null == scriptSimOp) {
			return super.run(model);
		}
		
		// A simulator that is present but reports it cannot simulate is treated the same as a
		// missing one.
		if (scriptSimOp.canSimulate() == false) {
			return super.run(model);
		}

		int rc = scriptSimOp.simulate();
		if (rc != 0) {
			errMsg = "Error forecasting execution of SQL script '"
					+ this.change.getPath()
					+ "' with CLPPlus. See Command Output for more details.";
			error(errMsg);
			Result result = createErrorResult(model, getErrors());
			return result;
		}
		
		Result result = Result.newResult(model);

		return result;
	}

	@Override
	protected EObject getChange() {
		return this.change;
	}

	@Override
	DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		SqlScriptSimOp scriptSimOp = this.change.getSqlScriptSimOp();
		if (null == scriptSimOp) {
			return super.runOrThrow(givenModel);
		}
		// This is reached only when a simulator is attached; scripts without one keep the
		// inherited runOrThrow path.
		throw new WillNotForecastException("Changes in this script will not be simulated in Forecast. Custom rules will still apply:\n"
											+ getDescription() + "\nThe script " + this.change.getPath()
											+ " is either not located in the Resources/data_dml folder or contains"
											+ " non-DML statements which cannot be forecast.");
	}


}
