/*
 * Describes a create-sequence change by its sequence name and the schema text from
 * fromSchemaMessage. It reports the schema, no table, and a catalog/schema/sequence path. The verb
 * "Create" is fixed in the format string, so no create-or-replace step affects it.
 */
package com.dradedex.hammer.core.emfinterface;

import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateSequenceType;

public class CreateSequenceInterrogator extends AbstractChangeInterrogator {
	CreateSequenceType change;

	public CreateSequenceInterrogator(Object change) {
		this.change = (CreateSequenceType) change;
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
		// Null name parts stay in the list at their position, keeping it three long.
		return Lists.newArrayList(change.getCatalogName(), change.getSchemaName(), change.getSequenceName());
	}

	@Override
	public String getDescription() {
		// Create sequence employee_id (from schema HR)
		return String.format("Create sequence <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>",
				change.getSequenceName(), fromSchemaMessage());
	}

	@Override
	public EObject getChange() {
		return change;
	}

}
