/*
 * Simulates creating a stored package body. It checks for an existing body with the same name and
 * for a managed schema, and collects any errors through the inherited error list. Only when there
 * are no errors does it add a PackageBodyImpl to the schema. The lookup also records whether the
 * change is a create or a replace.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.PackageBodyImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

public class CreatePackageBodySimOp extends AbstractSimOp implements SimOp {

	CreatePackageBodyType change;
	/**
	 * run sets this to 'Replace' or 'Create'. It is not set on the path where reading the SQL file
	 * fails.
	 */
	String operationString;
	
	public CreatePackageBodySimOp(Object change) {
		this.change = (CreatePackageBodyType) change;
	}

	@Override
	public Result run(DbModel givenModel) {
		String catalogName = this.change.getCatalogName();
		String schemaName = this.change.getSchemaName();

		try {
			// The lookup uses the body name only, without catalog or schema. A DbChangeException
			// here is treated as no existing body and marks the change as a create.
			BuilderUtil.existingPackageBody(givenModel, this.change.getPackageBodyName());
			if (StoredLogicUtils.isCreateOrReplace(givenModel, this.change)) {
				operationString = "Replace";
			} else {
				String errMsg = "Duplicate stored package body '%s'.";
				error(String.format(errMsg, this.change.getPackageBodyName()));
			}
		} catch (DbChangeException e) {
			operationString = "Create";
		} catch(IOException e) {
			String errMsg = "Error reading SQL file '%s'.";
			error(String.format(errMsg, this.change.getPath()));
		}

		Schema schema = givenModel.getSchema(catalogName, schemaName);
		if (schema == null) {
			String errMsg = "The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.";
			error(String.format(errMsg, schemaName));
		}

		Result result = createErrorResult(givenModel, getErrors());
		if (Result.errorsExist(result)) {
			return result;
		}
		DbModel model = BuilderUtil.newModelWithMessages(givenModel,
				getErrors());

		schema.getPackageBodies().add(new PackageBodyImpl(this.change.getPackageBodyName(), catalogName, schemaName));

		return Result.newResult(model);
	}

	@Override
	protected EObject getChange() {
		return this.change;
	}

}
