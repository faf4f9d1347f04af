/*
 * Adapts an EMF LoadDataType model object to the interrogator API. Table, schema and catalog are
 * read straight from it, and the description names both the table and the source file.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.LoadDataType;

class LoadDataInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
	
	private LoadDataType change;
	public LoadDataInterrogator( final Object change ) {
		this.change = (LoadDataType) change;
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
		// Always three entries in the order catalog, schema, table, copied as the getters return
		// them, nulls included.
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		return path;
	}
	
	@Override
	public String getDescription() {
		return String.format( "Load data into <DradedexSQL>%s</DradedexSQL> from <DradedexSQL>%s</DradedexSQL>", change.getTableName(), change.getFile() );
	}
	
	@Override
	public EObject getChange() {
		return this.change;
	}
}
