/*
 * Wraps a ModifySqlType change so the simulator can hold it, exposing it through getChange and
 * keeping all run behavior inherited.
 */
package com.dradedex.hammer.dbsim.service;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ModifySqlType;

public class ModifySqlSimOp extends AbstractSimOp {

	private ModifySqlType change;

	public ModifySqlSimOp(Object change) {
		this.change = (ModifySqlType) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}
}
