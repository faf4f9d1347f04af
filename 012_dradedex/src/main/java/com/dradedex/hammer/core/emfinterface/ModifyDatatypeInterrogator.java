/*
 * Describes a modify-data-type change held as an EMF ModifyDataTypeType, reading table, schema,
 * catalog and column straight from it. It extends AbstractChangeInterrogator without naming
 * ChangeInterrogator, yet the factory registers it as one, so the interface comes through the
 * superclass.
 */
package com.dradedex.hammer.core.emfinterface;

import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ModifyDataTypeType;

public class ModifyDatatypeInterrogator extends AbstractChangeInterrogator {

	private ModifyDataTypeType change;
	public ModifyDatatypeInterrogator( final Object change ) {
		this.change = (ModifyDataTypeType) change;
	}

	@Override
	public String getTableName() {
		return change.getTableName();
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}

	@Override
	public List<String> getPath() {
		// Builds the path through getImpactedSchemaName and getTableName, so a subclass that
		// overrides either one changes the path too.
		return Lists.newArrayList( change.getCatalogName(), 
								   getImpactedSchemaName(),
								   getTableName()
								 );
	}

	@Override
	public String getDescription() {
		return String.format( "Modify datatypes of <DradedexSQL>%s</DradedexSQL> on table <DradedexSQL>%s</DradedexSQL>.", 
							  change.getColumnName(),
							  schemaTableMessage()
							);
	}

	@Override
	public EObject getChange() {
		return change;
	}
}
