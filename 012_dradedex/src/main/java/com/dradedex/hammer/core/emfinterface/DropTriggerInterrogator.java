package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.DropTriggerType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Wraps a drop-trigger change for the interrogator API. The constructor casts the raw object,
 * getChange hands it back, and getDescription puts the trigger name in a tag. The table, schema
 * and path queries return null, null and an empty list.
 */
public class DropTriggerInterrogator extends AbstractChangeInterrogator {

	private DropTriggerType change;

	public DropTriggerInterrogator(Object change) {
		this.change = (DropTriggerType) change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return null;
	}
	
	@Override
	public List<String> getPath() {
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		return String.format("Drop trigger: <DradedexSQL>%s</DradedexSQL>", change.getTriggerName());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
