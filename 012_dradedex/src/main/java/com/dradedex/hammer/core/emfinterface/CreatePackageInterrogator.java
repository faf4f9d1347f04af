/*
 * Describes a create-package change by package name and schema text, reporting the schema, an
 * empty path and no table. determineCreateOrReplaceString asks the stored-logic check, given the
 * model and the change, whether the verb should become "Create or replace". A failure to read the
 * SQL file is recorded on the model as a FAIL message and not thrown. Call it before
 * getDescription, or the verb stays "Create".
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class CreatePackageInterrogator extends AbstractChangeInterrogator {

	private CreatePackageType change;
	protected String createOrReplace = "Create";

	public CreatePackageInterrogator(Object change) {
		this.change = (CreatePackageType) change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}

	@Override
	public List<String> getPath() {
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		return String.format("%s package <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>", this.createOrReplace,
				change.getPackageName(), fromSchemaMessage());
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

	@Override
	public void determineCreateOrReplaceString(DbModel model) {
		try {
			if (StoredLogicUtils.isCreateOrReplace(model, change)) {
				this.createOrReplace = "Create or replace";
			}
		} catch (IOException e) {
			String messageString = String.format("Error reading SQL file '%s'.", change.getPath());
			MessageImpl m = new MessageImpl(messageString, MessageLevel.FAIL);
			model.getMessages().add(m);
		}
	}

}
