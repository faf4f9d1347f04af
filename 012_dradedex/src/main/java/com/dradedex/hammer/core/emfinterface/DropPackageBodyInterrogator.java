/*
 * Describes a drop-package-body change. Table, schema and path are not reported (null, null and an
 * empty list), so only getDescription carries data: the package body name combined with the
 * inherited fromSchemaMessage() text.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DropPackageBodyInterrogator extends AbstractChangeInterrogator {

	DropPackageBodyType change;

	public DropPackageBodyInterrogator(Object change) {
		this.change = (DropPackageBodyType) change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		// Unlike the drop-package interrogator, this one reads no schema from the change.
		return null;
	}
	
	@Override
	public List<String> getPath() {
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		return String.format("Drop stored package: <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>", 
								change.getPackageBodyName(),
								fromSchemaMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
