/*
 * Adapts a drop-default-value change to the interrogator API, with the column as the last part of
 * its path. getDescription names the column and adds the inherited schemaTableMessage() text.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropDefaultValueType;

public class DropDefaultValueInterrogator extends AbstractChangeInterrogator {

	DropDefaultValueType change;

	public DropDefaultValueInterrogator(Object change) {
		this.change = (DropDefaultValueType) change;
	}

	@Override
	public String getTableName() {
		return this.change.getTableName();
	}

	@Override
	public String getImpactedSchemaName() {
		return this.change.getSchemaName();
	}

	@Override
	public List<String> getPath() {
		// Has four entries in fixed order: catalog, schema, table and column. Unset parts are kept
		// as null rather than skipped, so each part keeps its position.
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		path.add(change.getColumnName());
		return path;
	}

	@Override
	public String getDescription() {
		return String.format("Drop default value from <DradedexSQL>%s</DradedexSQL> on table <DradedexSQL>%s</DradedexSQL>.", this.change.getColumnName(), schemaTableMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
