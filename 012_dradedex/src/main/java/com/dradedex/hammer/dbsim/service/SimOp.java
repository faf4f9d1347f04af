/*
 * Contract for a simulated change: checks used when validating table creation, accumulated error
 * texts, and run(), which applies the change to a model and returns a Result.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;

public interface SimOp {

	public boolean existingTable(DbModel givenModel, CreateTableType create);

	public boolean existingView(DbModel givenModel, CreateTableType create);

	public boolean missingColumnTypes(CreateTableType create);

	/** Do columns have duplicate names */
	public boolean duplicateColumns(DbModel model, CreateTableType create);

	public List<String> getErrors();

	public Result validation(DbModel givenModel, EObject change);

	public Result run(DbModel givenModel);
}
