/*
 * Wraps an EMF ModifySqlType and reports no table, schema or path, returning null for each rather
 * than an empty value, plus a fixed description; callers must handle null from those three
 * methods.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ModifySqlType;

public class ModifySqlInterrogator extends AbstractChangeInterrogator {
	
	private ModifySqlType change;
	
	public ModifySqlInterrogator( final Object change ) {
		this.change = (ModifySqlType) change;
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
		return "Modify SQL generated for changelog.";
	}
	
	@Override
	public EObject getChange() {
		return change;
	}
}
