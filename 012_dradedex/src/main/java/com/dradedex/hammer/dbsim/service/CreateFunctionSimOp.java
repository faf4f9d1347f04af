/*
 * Simulates creating a stored function. It checks the model for a duplicate and for a managed
 * schema, then records a FunctionImpl in that schema. Problems are collected through the inherited
 * error list and returned together as an error result before anything is added.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.FunctionImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

public class CreateFunctionSimOp extends AbstractSimOp implements SimOp {

	CreateFunctionType change;
	
	public CreateFunctionSimOp(Object change) {
		this.change = (CreateFunctionType) change;
	}

	@Override
	public Result run(DbModel givenModel) {
		String catalogName = this.change.getCatalogName();
		String schemaName = this.change.getSchemaName();
		String functionName = this.change.getFunctionName();
		String errMsg;
		
		try {
			// A normal return is treated as the function already existing. A DbChangeException is
			// treated as absence and ignored, so creation goes ahead.
			BuilderUtil.existingFunction(givenModel, catalogName, schemaName, functionName);

			// An existing function is a duplicate unless the change is create-or-replace. That
			// check can read the SQL file, which is why the IOException branch exists.
			if (!StoredLogicUtils.isCreateOrReplace(givenModel, this.change)) {
				errMsg = "Duplicate stored function '%s'.";
				error(String.format(errMsg, functionName));
			}
		} catch (DbChangeException e) {
			// do nothing
		} catch(IOException e) {
			errMsg = "Error reading SQL file '%s'.";
			error(String.format(errMsg, this.change.getPath()));
		}

		Schema schema = givenModel.getSchema(catalogName, schemaName);
		// This check runs even after a duplicate error, so both problems can appear in one result.
		if (schema == null) {
			errMsg = "The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.";
			error(String.format(errMsg, schemaName));
		}

		Result result = createErrorResult(givenModel, getErrors());
		if (Result.errorsExist(result)) {
			return result;
		}
		DbModel model = BuilderUtil.newModelWithMessages(givenModel,
				getErrors());

		schema.getFunctions().add(new FunctionImpl(functionName, catalogName, schemaName));

		return Result.newResult(model);
	}

	@Override
	protected EObject getChange() {
		return this.change;
	}

}
