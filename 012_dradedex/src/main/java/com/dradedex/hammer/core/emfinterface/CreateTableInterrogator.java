/*
 * Describes a create-table change by its schema/table text and column count, and reports a
 * two-element schema/table path. The verb starts as "Create new" and becomes "Create or replace"
 * when determineCreateOrReplaceString finds that the change qualifies, judged from the change
 * alone. Call that method before getDescription for the verb to change.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;

public class CreateTableInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	CreateTableType change;
	private String createOrReplace = "Create new";

	public CreateTableInterrogator(Object change) {
		this.change = (CreateTableType) change;
	}

	@Override
	public String getTableName() {
		return change.getTableName();
	}

	@Override
	public String getImpactedSchemaName() {
		return this.change.getSchemaName();
	}

	@Override
	public List<String> getPath() {
		return Lists.newArrayList(getImpactedSchemaName(), getTableName());
	}

	@Override
	public String getDescription() {
		StringBuilder template = new StringBuilder(this.createOrReplace).append(" table <DradedexSQL>%s</DradedexSQL> ")
				.append("with %s columns.");
		// The template is passed to createStorageOptionsTemplate before formatting; the
		// placeholders still take the schema/table text, then the column count. E.g. four columns
		// end with "with 4 columns."
		createStorageOptionsTemplate(template, this.change.getStorageOptions());
		return String.format(template.toString(), schemaTableMessage(), change.getColumn().size());
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

	@Override
	public void determineCreateOrReplaceString(DbModel model) {
		if (StoredLogicUtils.isCreateOrReplace(change)) {
			this.createOrReplace = "Create or replace";
		}
	}
}
