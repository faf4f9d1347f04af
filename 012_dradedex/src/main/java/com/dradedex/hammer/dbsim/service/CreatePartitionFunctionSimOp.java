/*
 * Simulation op with no change object; everything else is inherited from AbstractSimOp.
 */
package com.dradedex.hammer.dbsim.service;

import org.eclipse.emf.ecore.EObject;

public class CreatePartitionFunctionSimOp extends AbstractSimOp {

	@Override
	protected EObject getChange() {
		return null;
	}
	
}
