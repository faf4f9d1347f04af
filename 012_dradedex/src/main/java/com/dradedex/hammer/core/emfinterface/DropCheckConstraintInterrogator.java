/*
 * Describes a drop-check-constraint change for display. The table and schema getters read the
 * change directly, and getDescription joins the constraint name with the inherited
 * schemaTableMessage() text. No path is reported: getPath gives a new empty list.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.DropCheckConstraintType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DropCheckConstraintInterrogator extends AbstractChangeInterrogator {

	DropCheckConstraintType change;

	public DropCheckConstraintInterrogator(Object change) {
		this.change = (DropCheckConstraintType) change;
	}

	@Override
	public String getTableName() {
		return this.change.getTableName();
	}

	@Override
	public String getImpactedSchemaName() {
		return this.change.getSchemaName();
	}

	@Override
	public List<String> getPath() {
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		String template = "Drop check constraint <DradedexSQL>%s</DradedexSQL> to table <DradedexSQL>%s</DradedexSQL>.";
		// The constraint name fills the first placeholder and the table text fills the second; a
		// missing constraint name prints as "null".
		return String.format(template, 
								this.change.getConstraintName(),
								schemaTableMessage());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
