/*
 * Describes a drop-package change. It reports the package's schema, no table and an empty path,
 * and getDescription pairs the package name with the inherited fromSchemaMessage() text.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.DropPackageType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DropPackageInterrogator extends AbstractChangeInterrogator {

	DropPackageType change;

	public DropPackageInterrogator(Object change) {
		this.change = (DropPackageType) change;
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
		// Each call returns a new empty, mutable list, so a caller may add to it without changing
		// what later calls return.
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		return String.format("Drop package <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>", change.getPackageName(), fromSchemaMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
