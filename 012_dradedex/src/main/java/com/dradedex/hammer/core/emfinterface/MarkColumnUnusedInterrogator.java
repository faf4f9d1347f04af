/*
 * Describes a mark-unused change held as an EMF MarkUnusedType. Table, schema and path come
 * straight from the model object, and the description combines the column name with the table text
 * from the inherited schemaTableMessage.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.MarkUnusedType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class MarkColumnUnusedInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
	
	private MarkUnusedType change;
	public MarkColumnUnusedInterrogator( final Object change ) {
		this.change = (MarkUnusedType) change;
	}
	
	@Override
	public String getTableName() {
		return change.getTableName();
	}
	
	@Override
	public List<String> getPath() {
		// Three entries in the order catalog, schema, table; a missing value stays in place as
		// null, so positions never shift.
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
		return String.format( "Column <DradedexSQL>%s</DradedexSQL> from table <DradedexSQL>%s</DradedexSQL> was set to 'unused'.",
								getColumnName(),
								schemaTableMessage()
							);
	}
	
	/**
	 * Plain pass-through to the model's column name, used only by getDescription in this class.
	 */
	private String getColumnName() {
		String columnName = change.getColumnName();
		return columnName;
	}
	
	@Override
	public EObject getChange() {
		return this.change;
	}
}
