/*
 * Simulates creating a stored trigger by checking the target schema, detecting an existing trigger
 * of the same name and adding a trigger entry to a new model. Errors are gathered in the inherited
 * list and returned together before anything is built. operationString records whether the change
 * creates or replaces.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.TriggerImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

public class CreateTriggerSimOp extends AbstractSimOp implements SimOp {

	CreateTriggerType change;
	String operationString;

	public CreateTriggerSimOp(Object change) {
		this.change = (CreateTriggerType) change;
	}

	@Override
	public Result run(DbModel givenModel) {

		// Check that the schema exists.
		String catalogName = change.getCatalogName();
		String schemaName = change.getSchemaName();
		// The schema is checked only when catalog and schema are both given or both absent; with
		// exactly one of them set, the check is skipped.
		if ((catalogName == null && schemaName == null) || (catalogName != null && schemaName != null)) {
			if (givenModel.getSchema(catalogName, schemaName) == null) {
				error(String.format(
						"The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
						schemaName));
			}
		}

		// check that this isn't a duplicate trigger
		try {
			// existingTrigger throws DbChangeException when no such trigger exists, which marks a
			// create. Its return value is discarded because only existence matters here.
			BuilderUtil.existingTrigger(givenModel, catalogName, schemaName, change.getTriggerName());
			if (StoredLogicUtils.isCreateOrReplace(givenModel, change)) {
				operationString = "Replace";
			} else {
				String template = "Duplicate stored trigger '%s'.";
				error(String.format(template, change.getTriggerName()));
			}
		} catch (DbChangeException e) {
			operationString = "Create";
		} catch (IOException e) {
			String template = "Error reading SQL file '%s'.";
			error(String.format(template, change.getPath()));
		}

		if (getErrors().size() > 0) {
			Result errorResult = createErrorResult(givenModel, getErrors());
			return errorResult;
		}

		// Only the name, location and disabled flag are modeled; the trigger body is not stored.
		Trigger newTrigger = new TriggerImpl(change.getTriggerName(), catalogName, schemaName, change.isDisabled());

		DbModel model = BuilderUtil.modelWithNewTrigger(givenModel, catalogName, schemaName, newTrigger);
		model = BuilderUtil.newModelWithMessages(model, getErrors());
		return Result.newResult(model);
	}

	@Override
	protected EObject getChange() {
		return change;
	}

}
