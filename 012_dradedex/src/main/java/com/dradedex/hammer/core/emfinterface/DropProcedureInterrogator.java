/*
 * Describes a drop-procedure change. It reports the procedure's schema, no table and an empty
 * path, and getDescription pairs the procedure name with the inherited fromSchemaMessage() text.
 */
package com.dradedex.hammer.core.emfinterface;

import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropProcedureType;

public class DropProcedureInterrogator extends AbstractChangeInterrogator {

	DropProcedureType change;

	public DropProcedureInterrogator(Object change) {
		// An object of any other type fails here with a ClassCastException. A null passes the cast
		// and fails later, when a getter reads it.
		this.change = (DropProcedureType) change;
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
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		return String.format("Drop procedure <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>", change.getProcedureName(), fromSchemaMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
