/*
 * Describes a create-view change; the view name stands in as the table name, and the path is
 * catalog, schema, view. determineCreateOrReplaceString first collects view names from every
 * schema in the model. Only when findMatch finds the change's view among them does it run the
 * stored-logic check that can switch the verb to "Create or replace". A file-read failure in that
 * check becomes a FAIL message on the model.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;

public class CreateViewInterrogator extends AbstractChangeInterrogator {

	private CreateViewType change;
	protected String createOrReplaceString = "Create";

	public CreateViewInterrogator(Object change) {
		this.change = (CreateViewType) change;
	}

	@Override
	public String getTableName() {
		return change.getViewName();
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}

	@Override
	public List<String> getPath() {
		List<String> path = new ArrayList<>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getViewName());
		return path;
	}

	@Override
	public String getDescription() {
		return String.format("%s view <DradedexSQL>%s</DradedexSQL>", this.createOrReplaceString, schemaTableMessage());
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

	@Override
	public void determineCreateOrReplaceString(DbModel model) {
		// With no model there is nothing to compare against, so the verb stays "Create".
		if (model == null) {
			return;
		}
		// Names from all schemas go into one set, so a name shared by two schemas counts once and
		// the match does not consider the schema.
		Set<String> allDbViews = Sets.newHashSet();
		Collection<Schema> schemas = model.getSchemas();
		for (Schema schema : schemas) {
			Collection<View> views = schema.getViews();
			for (View view : views) {
				allDbViews.add(view.getName());
			}
		}

		// Check to see if the view exists in the model
		Collection<String> viewNames = StoredLogicUtils.findMatch(change.getViewName(), allDbViews);

		// If View exists, check if this is a replace
		if (!viewNames.isEmpty()) {
			try {
				if (StoredLogicUtils.isCreateOrReplace(model, change)) {
					this.createOrReplaceString = "Create or replace";
				}
			} catch (IOException e) {
				String messageString = String.format("Error reading SQL file for '%s'.", change.getViewName());
				MessageImpl m = new MessageImpl(messageString, MessageLevel.FAIL);
				model.getMessages().add(m);
			}
		}
	}

}
