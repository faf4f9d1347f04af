package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.OutputType;

/**
 * This ChangeElement only generates SQL. It does not change the database
 * schema.
 *
 */
public class OutputSimOp extends AbstractSimOp {
	
	/**
	 * The output element only produces SQL, so there is nothing to apply to the model.
	 */
	OutputType change;

	public OutputSimOp(Object change) {
		this.change=(OutputType) change;
	}

	@Override
	DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		// The model is returned as is because output changes never alter the schema.
		return givenModel;
	}

	@Override
	protected EObject getChange() {
		return change;
	}
	
}
