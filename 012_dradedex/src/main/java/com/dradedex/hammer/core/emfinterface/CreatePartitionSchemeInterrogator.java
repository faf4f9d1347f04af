/*
 * Describes a create-partition-scheme change by its scheme name and source resource path. It
 * reports no table and an empty schema name. It has no create-or-replace step, so the verb is
 * fixed at "Create".
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.CreatePartitionSchemeType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class CreatePartitionSchemeInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	CreatePartitionSchemeType change;

	public CreatePartitionSchemeInterrogator(Object change) {
		this.change = (CreatePartitionSchemeType) change;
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
		String template = "Create partition scheme <DradedexSQL>%s</DradedexSQL> from resource <DradedexSQL>%s</DradedexSQL>";
		String result = String.format(template, change.getSchemeName(), change.getPath());
		return result;
	}

}
