/*
 * Describes a create-partition-function change by its function name and source resource path. It
 * reports no table and an empty schema name. It has no create-or-replace step, so the verb is
 * fixed at "Create".
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.CreatePartitionFunctionType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class CreatePartitionFunctionInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	CreatePartitionFunctionType change;

	public CreatePartitionFunctionInterrogator(Object change) {
		this.change = (CreatePartitionFunctionType) change;
	}

	@Override
	public EObject getChange() {
		return change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return "";
	}

	@Override
	public List<String> getPath() {
		// Returns null rather than an empty list, so callers must check before iterating.
		return null;
	}

	@Override
	public String getDescription() {
		String template = "Create partition function <DradedexSQL>%s</DradedexSQL> from resource <DradedexSQL>%s</DradedexSQL>";
		String result = String.format(template, change.getFunctionName(), change.getPath());
		return result;
	}

}
