/*
 * Adapts a drop-foreign-key change, keyed on the base table that holds the constraint.
 * getImpactedTablePath builds a TablePath from the base table's catalog, schema and name, while
 * getPath reports nothing. getDescription puts together the constraint name, the result of
 * findExistingConstraintRefTableName and the inherited schemaTableMessage() text.
 */
package com.dradedex.hammer.core.emfinterface;

import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropForeignKeyConstraintType;

public class DropForeignKeyConstraintInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	DropForeignKeyConstraintType change;

	public DropForeignKeyConstraintInterrogator(Object change) {
		this.change = (DropForeignKeyConstraintType) change;
	}

	@Override
	public String getTableName() {
		return change.getBaseTableName();
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getBaseTableSchemaName();
	}

	@Override
	public TablePath getImpactedTablePath() {
		return new TablePath(change.getBaseTableCatalogName(), change.getBaseTableSchemaName(), change.getBaseTableName());
	}
	
	@Override
	public List<String> getPath() {
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		String name = change.getConstraintName();
		String from = schemaTableMessage();
		String to = findExistingConstraintRefTableName();

		// The arguments are not in the order the variables were declared. The second placeholder
		// takes the referenced-table text and the third takes the base-table text.
		return String.format("Drop foreign key constraint <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL> from <DradedexSQL>%s</DradedexSQL>", name, to, from);
	}
	
	String findExistingConstraintRefTableName() {
		return "";
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
