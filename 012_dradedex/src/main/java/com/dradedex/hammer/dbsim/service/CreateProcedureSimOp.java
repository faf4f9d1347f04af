/*
 * Simulates creating a stored procedure. It checks for a duplicate in the target schema and turns
 * an unmanaged-schema lookup failure into a missing-schema error. Any collected errors are
 * returned before the model is touched. With no errors, the procedure is added to the schema of
 * the model built by newModelWithMessages.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.ProcedureImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;

/**
 * Adds the procedure to the model; the SQL in the file is not simulated.
 */
public class CreateProcedureSimOp extends AbstractSimOp implements SimOp {

	CreateProcedureType change;
	
	public CreateProcedureSimOp(Object change) {
		this.change = (CreateProcedureType) change;
	}

	@Override
	public Result run(DbModel givenModel) {
		String catalogName = this.change.getCatalogName();
		String schemaName = this.change.getSchemaName();
		String procedureName = this.change.getProcedureName();
		String errMsg;
		
		try {
			// A normal return is taken to mean the procedure exists, and a duplicate is reported
			// unless the change is create-or-replace.
			BuilderUtil.existingProcedure(givenModel, catalogName, schemaName, procedureName);
			if (!StoredLogicUtils.isCreateOrReplace(givenModel, this.change)) {
				errMsg = "Duplicate stored procedure '%s'.";
				error(String.format(errMsg, procedureName));
			}
		} catch (DbChangeException dbce) {
			// Only a DbChangeException carrying the unmanaged-schema text is reported; any other
			// is ignored and creation proceeds.
			if (dbce.getMessage().contains("Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.")) {
				error(String.format("Could not find a schema named '%s'", schemaName));
			}
		} catch(IOException e) {
			errMsg = "Error reading SQL file '%s'.";
			error(String.format(errMsg, this.change.getPath()));
		}

		Result result = createErrorResult(givenModel, getErrors());
		if (Result.errorsExist(result)) {
			return result;
		}
		// The message-carrying model is built before the schema lookup, so the procedure is added
		// to the new model's schema.
		DbModel model = BuilderUtil.newModelWithMessages(givenModel,
				getErrors());
		
		// verify existence of schema
		Schema schema = model.getSchema(catalogName, schemaName);
		if (schema == null) {
			errMsg = "The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.";
			error(String.format(errMsg, schemaName));
		}

		schema.getProcedures().add(new ProcedureImpl(procedureName, catalogName, schemaName));

		return Result.newResult(model);
	}

	@Override
	protected EObject getChange() {
		return this.change;
	}

}
