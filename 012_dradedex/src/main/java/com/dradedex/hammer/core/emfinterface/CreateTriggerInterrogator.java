/*
 * Describes a create-trigger change, reporting the schema, an empty path and no table. The
 * description wording depends on which of the inherited catalog name and the schema name are set.
 * determineCreateOrReplaceString runs the stored-logic check against the model and the change, and
 * turns a file-read failure into a FAIL message on the model. It must precede getDescription for
 * "Create or replace" to appear.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;

public class CreateTriggerInterrogator extends AbstractChangeInterrogator {

	private CreateTriggerType change;
	protected String createOrReplace = "Create";

	public CreateTriggerInterrogator(Object change) {
		this.change = (CreateTriggerType) change;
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
		// There are three cases. With neither catalog nor schema set, the text gives the bare
		// trigger name. With only a catalog set, it reads "database trigger" and names
		// catalog.name. Any case with a schema uses schema.name and drops the catalog. E.g.
		// catalog C, schema S and trigger T yield "Create trigger: S.T".
		if (StringUtils.isBlank(this.getImpactedCatalogName()) && StringUtils.isBlank(this.getImpactedSchemaName())) {
			return String.format("%s trigger: <DradedexSQL>%s</DradedexSQL>", this.createOrReplace,
					change.getTriggerName());
		} else if (StringUtils.isNotBlank(this.getImpactedCatalogName())
				&& StringUtils.isBlank(this.getImpactedSchemaName())) {
			String displayString =
					new StringBuilder().append(this.getImpactedCatalogName()).append(".").append(change.getTriggerName()).toString();
			return String.format("%s database trigger: <DradedexSQL>%s</DradedexSQL>", this.createOrReplace,
					displayString);
		} else {
			String displayString = new StringBuilder().append(this.getImpactedSchemaName()).append(".")
					.append(change.getTriggerName()).toString();
			return String.format("%s trigger: <DradedexSQL>%s</DradedexSQL>", this.createOrReplace, displayString);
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
