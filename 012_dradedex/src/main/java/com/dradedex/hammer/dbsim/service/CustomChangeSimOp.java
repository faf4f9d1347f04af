/*
 * Wraps a custom change for the simulation. Only getChange is overridden, so running it relies
 * entirely on behavior inherited from AbstractSimOp.
 */
package com.dradedex.hammer.dbsim.service;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CustomChangeType;

/**
 * Do Nothing Operation used for applying {@linkplain CustomChangeType}
 *
 */
public class CustomChangeSimOp extends AbstractSimOp {

	private CustomChangeType change;

    public CustomChangeSimOp(Object change) {
        this.change = (CustomChangeType) change;
    }

	@Override
	protected EObject getChange() {
		return this.change;
	}
}
