/*
 * Adapts a drop-index change to the interrogator API, keyed on the table the index belongs to.
 * getPath lists the catalog, schema and table, and getDescription names the index next to the
 * inherited schemaTableMessage() text.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropIndexType;

public class DropIndexInterrogator extends AbstractChangeInterrogator {

	private DropIndexType change;

	public DropIndexInterrogator(Object change) {
		this.change = (DropIndexType) change;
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
		// The index name is not part of the path. The list always has three entries, with null for
		// any unset part.
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		return path;
	}

	@Override
	public String getDescription() {
		return String.format("Drop index <DradedexSQL>%s</DradedexSQL> from <DradedexSQL>%s</DradedexSQL>.", change.getIndexName(), schemaTableMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
