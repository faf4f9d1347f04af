/*
 * Lets a comment change pass through simulation, holding the CommentType only so that getChange
 * can return it.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CommentType;

/**
 * Null op
 */
public class CommentSimOp extends AbstractSimOp {

	CommentType change;
	
	public CommentSimOp(Object change) {
		this.change=(CommentType) change;
	}
	
	@Override
	DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		// The same instance is returned, so the model is left unchanged.
		return givenModel;
	}

	@Override
	protected EObject getChange() {
		return this.change;
	}

}
