/*
 * Exposes a drop-all-foreign-keys change through the interrogator API, keyed on the base table.
 * The base table's catalog, schema and name feed both getImpactedTablePath and getPath. The table
 * text in the description comes from the inherited schemaTableMessage().
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropAllForeignKeyConstraintsType;

public class DropAllForeignKeyConstraintsInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	DropAllForeignKeyConstraintsType change;

	public DropAllForeignKeyConstraintsInterrogator(Object change) {
		this.change = (DropAllForeignKeyConstraintsType) change;
	}

	@Override
	public String getTableName() {
		return this.change.getBaseTableName();
	}

	@Override
	public String getImpactedSchemaName() {
		return this.change.getBaseTableSchemaName();
	}

	@Override
	public TablePath getImpactedTablePath() {
		return new TablePath(this.change.getBaseTableCatalogName(), this.change.getBaseTableSchemaName(), this.change.getBaseTableName());

	}
	
	@Override
	public List<String> getPath() {
		// Built from getImpactedTablePath, so the list and the TablePath share the same catalog,
		// schema and table values.
		return this.getImpactedTablePath().asList();
	}

	@Override
	public String getDescription() {
		return String.format("Drop all foreign key constraints for table <DradedexSQL>%s</DradedexSQL>.",
								schemaTableMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}
	
}
