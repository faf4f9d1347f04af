/*
 * Adapts a drop-NOT-NULL change to the interrogator API. The path stops at the table, listing the
 * catalog, schema and table in that order. The column appears only in the description, next to the
 * inherited schemaTableMessage() text.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropNotNullConstraintType;

public class DropNotNullInterrogator extends AbstractChangeInterrogator {

	private DropNotNullConstraintType change;

	public DropNotNullInterrogator(Object change) {
		this.change = (DropNotNullConstraintType) change;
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
		// Unset catalog or schema values are kept as null entries, so each part keeps its position
		// in the list.
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		return path;
	}

	@Override
	public String getDescription() {
		return String.format("Drop NOT NULL constraint from <DradedexSQL>%s</DradedexSQL> on table <DradedexSQL>%s</DradedexSQL>.", change.getColumnName(), schemaTableMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
