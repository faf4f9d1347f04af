/*
 * Adapts an EMF LoadUpdateDataType model object for the interrogator API; the factory creates it
 * for LoadUpdateDataChange, and every answer is read directly from the wrapped object.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.LoadUpdateDataType;

class LoadUpdateInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
	
	private LoadUpdateDataType change;
	public LoadUpdateInterrogator( final Object change ) {
		this.change = (LoadUpdateDataType) change;
	}
	
	@Override
	public String getTableName() {
		return change.getTableName();
	}
	
	@Override
	public List<String> getPath() {
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		return path;
	}
	
	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}
	
	@Override
	public String getDescription() {
		// Wraps the table name and the file name each in DradedexSQL tags; String.format prints a
		// null value as the text null.
		return String.format( "Update <DradedexSQL>%s</DradedexSQL> from <DradedexSQL>%s</DradedexSQL>", change.getTableName(), change.getFile() );
	}
	
	@Override
	public EObject getChange() {
		return this.change;
	}
}
