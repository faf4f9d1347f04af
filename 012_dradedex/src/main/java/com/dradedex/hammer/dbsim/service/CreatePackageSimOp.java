/*
 * Simulates creating a stored package. It looks for an existing package with the same name and for
 * a managed schema, and collects errors through the inherited error list. If any error exists it
 * returns them without touching the model; otherwise it adds a PackageImpl to the schema. The
 * lookup also records whether the change creates or replaces.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.PackageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

public class CreatePackageSimOp extends AbstractSimOp implements SimOp {

	CreatePackageType change;
	/**
	 * run sets this to 'Replace' or 'Create'. It is not set when reading the SQL file throws.
	 */
	String operationString;
	
	public CreatePackageSimOp(Object change) {
		this.change = (CreatePackageType) change;
	}

	@Override
	public Result run(DbModel givenModel) {
		String catalogName = this.change.getCatalogName();
		String schemaName = this.change.getSchemaName();

		try {
			// The lookup uses the package name alone, ignoring catalog and schema. A
			// DbChangeException is taken as no existing package and marks the change as a create.
			BuilderUtil.existingPackage(givenModel, this.change.getPackageName());
			if (StoredLogicUtils.isCreateOrReplace(givenModel, this.change)) {
				operationString = "Replace";
			} else {
				String errMsg = "Duplicate stored package '%s'.";
				error(String.format(errMsg, this.change.getPackageName()));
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

		schema.getPackages().add(new PackageImpl(this.change.getPackageName(), catalogName, schemaName));

		return Result.newResult(model);
	}

	@Override
	protected EObject getChange() {
		return this.change;
	}

}
