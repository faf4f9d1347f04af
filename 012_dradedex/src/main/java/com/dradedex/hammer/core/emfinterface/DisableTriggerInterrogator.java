/*
 * Wraps a disable-trigger change so callers can query it through the interrogator API. The
 * constructor casts the raw object, getChange hands it back, and only getDescription carries data,
 * which is the trigger name. The table, schema and path queries return null, null and an empty
 * list.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.DisableTriggerType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DisableTriggerInterrogator extends AbstractChangeInterrogator {

	private DisableTriggerType change;

	public DisableTriggerInterrogator(Object change) {
		this.change = (DisableTriggerType) change;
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
		return String.format("Disable trigger: <DradedexSQL>%s</DradedexSQL>", change.getTriggerName());
	}

	@Override
	public EObject getChange() {
		return change;
	}

}
