/*
 * Adapts a drop-sequence change to the interrogator API. No table is reported, so the path ends
 * with the sequence name. getDescription pairs that name with the inherited fromSchemaMessage()
 * text.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropSequenceType;

public class DropSequenceInterrogator extends AbstractChangeInterrogator {

	DropSequenceType change;

	public DropSequenceInterrogator(Object change) {
		this.change = (DropSequenceType) change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}
	
	@Override
	public List<String> getPath() {
		// The entries are catalog, schema and sequence name, in that order. Null entries are kept,
		// so the list always has three elements.
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getSequenceName());
		return path;
	}

	@Override
	public String getDescription() {
		return String.format("Drop sequence <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>.", change.getSequenceName(), fromSchemaMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
