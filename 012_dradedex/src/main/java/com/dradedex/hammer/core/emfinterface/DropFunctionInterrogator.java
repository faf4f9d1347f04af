/*
 * Describes a drop-function change for display. It reports the function's schema, but no table and
 * an empty path. getDescription pairs the function name with the inherited fromSchemaMessage()
 * text, each in its own tagged span.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.DropFunctionType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DropFunctionInterrogator extends AbstractChangeInterrogator {

	DropFunctionType change;

	public DropFunctionInterrogator(Object change) {
		this.change = (DropFunctionType) change;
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
		return String.format("Drop function <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>", change.getFunctionName(), fromSchemaMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
