/*
 * Adapts a drop-column change to the interrogator API. getPath lists the catalog, schema and table
 * in that order, and getDescription combines the column name from getColumnName with the inherited
 * schemaTableMessage() text.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.hammer.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropColumnType;

public class DropColumnInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	private DropColumnType change;

	public DropColumnInterrogator(Object change) {
		this.change = (DropColumnType) change;
	}

	@Override
	public String getTableName() {
		return change.getTableName();
	}
	
	@Override
	public List<String> getPath() {
		// Entries are added without checks, so an unset catalog or schema stays in the list as
		// null and the list always has three elements.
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
		return String.format("Drop column <DradedexSQL>%s</DradedexSQL> from table <DradedexSQL>%s</DradedexSQL>.",
								getColumnName(),
								schemaTableMessage());
	}

	/**
	 * Uses the columnName attribute first. If the helper reports it empty and a nested column
	 * element exists, that element's name is used: an empty attribute with a column named STATUS
	 * gives STATUS.
	 */
	private String getColumnName() {
		String columnName = change.getColumnName();
		if (StringUtils.isEmpty(columnName) && change.getColumn() != null) {
			columnName = change.getColumn().getName();
		}

		return columnName;
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
