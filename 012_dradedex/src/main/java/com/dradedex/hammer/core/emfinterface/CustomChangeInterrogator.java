/*
 * Describes a custom change by the class value carried in the change, e.g. "Execute a custom
 * change X". It returns null for table, schema and path, so callers must handle null from all
 * three.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CustomChangeType;

public class CustomChangeInterrogator extends AbstractChangeInterrogator {

	private CustomChangeType change;

	public CustomChangeInterrogator(Object change) {
		this.change = (CustomChangeType) change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return null;
	}

	@Override
	public List<String> getPath() {
		return null;
	}

	@Override
	public String getDescription() {
		return String.format("Execute a custom change %s", change.getClass_());
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

}
