/*
 * Describes a create-procedure change by procedure name, schema text and, when present, its
 * comment, and reports the schema with an empty path and no table. determineCreateOrReplaceString
 * runs the stored-logic check against the model and the change. When that check cannot read the
 * SQL file, a FAIL message goes to the model and the verb stays "Create". The check must run
 * before getDescription for "Create or replace" to appear.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;

public class CreateProcedureInterrogator extends AbstractChangeInterrogator {

	private CreateProcedureType change;
	protected String createOrReplace = "Create";

	public CreateProcedureInterrogator(Object change) {
		this.change = (CreateProcedureType) change;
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
		// A comment that is neither null nor empty is appended in parentheses after the schema
		// text, with two spaces before it; e.g. comment "audit" ends the text with "  (audit)". A
		// null or empty comment takes the shorter form.
		if (!(change.getComment() == null || change.getComment().isEmpty())) {
			return String.format(
					"%s procedure <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>  (%s)", this.createOrReplace,
					change.getProcedureName(), fromSchemaMessage(), change.getComment());
		} else {
			return String.format("%s procedure <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>", this.createOrReplace,
					change.getProcedureName(), fromSchemaMessage());
		}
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
