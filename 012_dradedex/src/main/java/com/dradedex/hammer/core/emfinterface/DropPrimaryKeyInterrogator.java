/*
 * Adapts a drop-primary-key change to the interrogator API. getPath lists the catalog, schema and
 * table, and getDescription chooses between two messages depending on whether the change gives a
 * constraint name.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropPrimaryKeyType;

public class DropPrimaryKeyInterrogator extends AbstractChangeInterrogator {

	private DropPrimaryKeyType change;

	public DropPrimaryKeyInterrogator(Object change) {
		this.change = (DropPrimaryKeyType) change;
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
		List<String> path = new ArrayList<String>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		return path;
	}

	@Override
	public String getDescription() {
		String constraintName = change.getConstraintName();
		// The commons-lang3 isEmpty check treats null and "" the same way. Without a name, the
		// message uses the bare table name: ORDERS gives "Drop primary key constraint from
		// ORDERS". With a name such as PK_ORDERS, the name is followed by the inherited
		// schemaTableMessage() text.
		if (StringUtils.isEmpty(constraintName))
			return String.format("Drop primary key constraint from <DradedexSQL>%s</DradedexSQL>.", change.getTableName());
		return String.format("Drop primary key constraint <DradedexSQL>%s</DradedexSQL> from <DradedexSQL>%s</DradedexSQL>.", change.getConstraintName(), schemaTableMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
