package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropViewType;

/**
 * Describes a drop-view change. The view name is passed to the inherited schemaViewMessage() to
 * form the description, and the schema is read from the change.
 */
public class DropViewInterrogator extends AbstractChangeInterrogator {

	private DropViewType change;

	public DropViewInterrogator(Object change) {
		this.change = (DropViewType) change;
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
		// Returns null rather than an empty list, so iterating the result without a null check
		// throws a NullPointerException.
		return null;
	}

	@Override
	public String getDescription() {
		return String.format("Drop view <DradedexSQL>%s</DradedexSQL>.", schemaViewMessage(change.getViewName()));
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
