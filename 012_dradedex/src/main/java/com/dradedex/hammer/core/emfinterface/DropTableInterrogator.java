/*
 * Adapts a drop-table change to the interrogator API. getDescription states that the table's
 * constraints and data are dropped too, naming the table through the inherited
 * schemaTableMessage() text.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropTableType;

public class DropTableInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	DropTableType change;

	public DropTableInterrogator(Object change) {
		this.change = (DropTableType) change;
	}

	@Override
	public String getTableName() {
		return change.getTableName();
	}

	@Override
	public List<String> getPath() {
		// Only the catalog and schema are listed, so the path points to the schema that holds the
		// table. Unset parts stay in the list as null entries.
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		return path;
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}

	@Override
	public String getDescription() {
		String format = "Drop table <DradedexSQL>%s</DradedexSQL>, its constraints and its data.";
		return String.format(format, schemaTableMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
