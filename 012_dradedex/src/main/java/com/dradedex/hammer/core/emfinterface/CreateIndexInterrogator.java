/*
 * Wraps a create-index change and answers the interrogator queries about it: its table, its
 * schema, a catalog/schema/table path and a readable description with the SQL parts tagged. The
 * description's verb starts as "Create". It becomes "Create or replace" only once
 * determineCreateOrReplaceString has run and the stored-logic check agrees, so that call must come
 * before getDescription for the wording to reflect it.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;

class CreateIndexInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	private CreateIndexType change;
	private String createOrReplace = "Create";

	public CreateIndexInterrogator(Object change) {
		this.change = (CreateIndexType) change;
	}

	@Override
	public String getTableName() {
		return change.getTableName();
	}

	@Override
	public List<String> getPath() {
		// Order is catalog, schema, table; null names are added as they are, so the list always
		// has three entries.
		List<String> path = new ArrayList<>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		return path;
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}

	@Override
	public String getDescription() {
		StringBuilder template = new StringBuilder(this.createOrReplace).append(" index <DradedexSQL>%s (%s)</DradedexSQL> ")
				.append("on table <DradedexSQL>%s</DradedexSQL>.");
		createStorageOptionsTemplate(template, this.change.getStorageOptions());
		return String.format(template.toString(), change.getIndexName(), ColumnUtil.extractNamesCsv(change),
				schemaTableMessage());
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

	@Override
	public void determineCreateOrReplaceString(DbModel model) {
		// The model is not consulted; the decision rests on the change alone.
		if (StoredLogicUtils.isCreateOrReplace(change)) {
			createOrReplace = "Create or replace";
		}
	}

}
