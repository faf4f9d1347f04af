/*
 * Describes a create-package-body change: it reports the schema, an empty path and no table, and
 * builds a one-line description naming the package body and its schema text.
 * determineCreateOrReplaceString passes both the model and the change to the stored-logic check,
 * which can throw IOException while reading the SQL file. That failure is recorded as a FAIL
 * message on the model instead of being thrown, and the verb then stays "Create".
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class CreatePackageBodyInterrogator extends AbstractChangeInterrogator {

	private CreatePackageBodyType change;
	/**
	 * Read by getDescription, so its value at that moment decides the verb.
	 */
	protected String createOrReplace = "Create";

	public CreatePackageBodyInterrogator(Object change) {
		this.change = (CreatePackageBodyType) change;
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
		return String.format("%s package body <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>",
				this.createOrReplace, change.getPackageBodyName(), fromSchemaMessage());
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
