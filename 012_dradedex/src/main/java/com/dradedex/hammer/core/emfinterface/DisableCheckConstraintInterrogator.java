/*
 * Describes disabling a check constraint, naming the constraint and the schema/table text from
 * schemaTableMessage. It reports the change's table and schema but an empty path. It has no
 * create-or-replace step, so the wording is fixed.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.DisableCheckConstraintType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DisableCheckConstraintInterrogator extends AbstractChangeInterrogator {

	DisableCheckConstraintType change;

	public DisableCheckConstraintInterrogator(Object change) {
		this.change = (DisableCheckConstraintType) change;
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
		// An empty list rather than null.
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		String template = "Disable check constraint <DradedexSQL>%s</DradedexSQL> to table <DradedexSQL>%s</DradedexSQL>.";
		return String.format(template, change.getConstraintName(), schemaTableMessage());
	}

	@Override
	public EObject getChange() {
		return change;
	}

}
