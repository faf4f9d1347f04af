/*
 * Holds a model, a table and a named constraint, and hands the removal of that constraint to a
 * dropper supplied later. The constructor leaves the dropper null, so setDropConstraintFunction
 * must be called before dropConstraintFromModel.
 */
package com.dradedex.hammer.dbsim.api;

import com.dradedex.dbsim.model.Constraint;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.Table;

public class AmbiguousDropConstraint {

	private DbModel model;
	private Table tableForConstraint;
	private NamedConstraint constraint;

	private ConstraintDropper dropConstraintFunction;

	public AmbiguousDropConstraint(DbModel model, Table tableForConstraint, NamedConstraint constraint) {
		this.model = model;
		this.tableForConstraint = tableForConstraint;
		this.constraint = constraint;
	}

	/**
	 * Casts the named constraint to Constraint before delegating, so a NamedConstraint that is not
	 * also a Constraint fails with ClassCastException. The dropper's model is returned as is, and
	 * the stored model field is not updated.
	 */
	public DbModel dropConstraintFromModel() throws Exception {
		return dropConstraintFunction.dropConstraint(model, tableForConstraint, (Constraint) constraint);
	}

	public DbModel getModel() {
		return model;
	}

	public void setModel(DbModel model) {
		this.model = model;
	}

	public Table getTableForConstraint() {
		return tableForConstraint;
	}

	public void setTableForConstraint(Table tableForConstraint) {
		this.tableForConstraint = tableForConstraint;
	}

	public NamedConstraint getConstraint() {
		return constraint;
	}

	public void setConstraint(NamedConstraint constraint) {
		this.constraint = constraint;
	}

	public ConstraintDropper getDropConstraintFunction() {
		return dropConstraintFunction;
	}

	public void setDropConstraintFunction(ConstraintDropper dropConstraintFunction) {
		this.dropConstraintFunction = dropConstraintFunction;
	}

	/**
	 * Strategy that removes a constraint from a table in a model and returns the resulting model;
	 * it may throw any exception.
	 */
	public interface ConstraintDropper {
		public DbModel dropConstraint(DbModel model, Table tableForConstraint, Constraint constraint) throws Exception;
	}

}
