/*
 * Simulates a create-table change by validating it against the given model, then building a table
 * with its columns, primary key and not-null constraints and returning a new model that holds it.
 * run calls validation first, and a non-null return from it means failure, which run passes back
 * untouched. validation runs every check before deciding, so all problems land in the inherited
 * error list together. The build helpers all read the change field that the constructor sets.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.ColumnImpl;
import com.dradedex.hammer.dbsim.service.model.ColumnUtil;
import com.dradedex.hammer.dbsim.service.model.FkConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.NotNullConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.TableBuilder;
import com.dradedex.hammer.dbsim.service.model.TableImpl;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;

/**
 * 
 * A class to simulate adding a new table to the profile.
 * 
 */
class CreateTableSimOp extends AbstractSimOp implements SimOp {

	/**
	 * Package-private and assigned only in the constructor; checkSchemaExists reads it directly,
	 * while the other checks take it as a parameter.
	 */
	CreateTableType change;

	@Override
	public Result run(DbModel givenModel) {

		// Validate the change
		Result errorResult = validation(givenModel, change);
		if (errorResult != null) {
			return errorResult;
		}

		ColumnImpl[] columns = buildColumns();
		PkConstraint pkconstraint = buildPkConstraints();
		// No foreign keys are attached here, so the table starts with an empty foreign-key
		// collection.
		Collection<FkConstraintImpl> fkConstraints = Collections.emptyList();
		Collection<NotNullConstraintImpl> notNullConstraints = notNullConstraintsFromColumns();

		// create new table
		TableBuilder tableSpec = new TableBuilder();
		// The table builder gets an empty string for a missing schema name, while
		// modelWithNewTable below still receives the raw value, which may be null.
		String schemaNameValue = change.getSchemaName() != null ? change.getSchemaName() : "";
		tableSpec.withSchemaName(schemaNameValue);
		tableSpec.withName(getTableName());
		tableSpec.columns(columns);
		tableSpec.pk(pkconstraint);
		tableSpec.fkConstraints(fkConstraints);
		tableSpec.notNullConstraints(notNullConstraints);
		tableSpec.remarks(change.getRemarks(), change.getRemarks());

		TableImpl table = tableSpec.create();

		// new model
		String schemaName = change.getSchemaName();
		String catalogName = change.getCatalogName();
		DbModel model = BuilderUtil.modelWithNewTable(givenModel, catalogName, schemaName, table);
		// Messages recorded during this run are attached to the new model.
		model = BuilderUtil.newModelWithMessages(model, getErrors());
		return Result.newResult(model);
	}

	@Override
	public Result validation(DbModel givenModel, EObject change) {

		CreateTableType createTable = (CreateTableType) change;
		
		checkSchemaExists(givenModel);
		checkPreExistingTable(givenModel, createTable);
		checkPreExistingView(givenModel, createTable);
		checkColumnsHaveTypes(createTable);
		checkDuplicateColumns(givenModel, createTable);
		checkDuplicateConstraints(givenModel, createTable);

		// Return failure result if any errors have been recorded
		Result errorResult = createErrorResult(givenModel, getErrors());
		if (Result.errorsExist(errorResult)) {
			return errorResult;
		}

		// Null signals success to run; any other return is the failure result.
		return null;
	}

	private void checkSchemaExists(DbModel givenModel) {
		// check that the schema exists
		String schemaName = change.getSchemaName();
		String catalogName = change.getCatalogName();
		Schema schema = givenModel.getSchema(catalogName, schemaName);
		if (schema == null) {
			error(String.format(
					"The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
					schemaName));
		}
	}

	private void checkDuplicateColumns(DbModel givenModel, CreateTableType change) {
		// The existing-name list is empty, so only clashes among the new table's own columns are
		// checked.
		Collection<String> existingColumnNames = Lists.newArrayList();
		error(ChangeValidation.checkDuplicateColumns(existingColumnNames, change.getColumn(),
				givenModel.getOperationsNameMatcher()));
	}

	private void checkDuplicateConstraints(DbModel givenModel, CreateTableType change) {
		// Named constraints already in the target schema are passed in so ChangeValidation can
		// compare the constraint names declared on the new columns against them.
		List<NamedConstraint> existingConstraints = BuilderUtil.existingNamedConstraints(givenModel, change.getCatalogName(), change.getSchemaName());
		error(ChangeValidation.checkDuplicateConstraints(existingConstraints, change.getColumn(), givenModel.getOperationsNameMatcher()));
	}

	private void checkColumnsHaveTypes(CreateTableType change) {
		error(ChangeValidation.checkColumnsHaveTypes(change.getColumn()));
	}

	private void checkPreExistingTable(DbModel givenModel, CreateTableType change) {
		String schemaName = change.getSchemaName();
		String catalogName = change.getCatalogName();
		// check that table does not already exist
		Schema schema = givenModel.getSchema(catalogName, schemaName);
		if (schema == null) {
			// Fall back to the first schema of the model
			schema = givenModel.getFirstSchema();
		}
		if (schema == null) {
			error(String.format(
					"The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
					schemaName));
		}
		// A create-or-replace change may reuse an existing name, so both table duplicate checks
		// are skipped for it.
		if (!StoredLogicUtils.isCreateOrReplace(change)) {
			// The exact test uses the model's name matcher. If it finds nothing, a
			// case-insensitive search catches a name such as Orders against an existing ORDERS
			// that the matcher treated as distinct.
			Table t = BuilderUtil.findTableByNameOrNull(schema, change.getTableName(), givenModel.getOperationsNameMatcher());
			if (t != null) {
				String template = "Duplicate table '%s'.";
				error(String.format(template, change.getTableName()));
			} else {
				// the table may exist but be in a different case
				t = BuilderUtil.findTableByNameIgnoreCaseOrNull(schema, change.getTableName());
				if (t != null) {
					String template = "Table name '%s' differs only in case from '%s'.";
					error(String.format(template, change.getTableName(), t.getName()));
				}
			}
		}

	}

	private void checkPreExistingView(DbModel givenModel, CreateTableType change) {

		// check that an existing view doesn't have the same name
		String catalogName = change.getCatalogName();
		String schemaName = change.getSchemaName();
		Schema schema = givenModel.getSchema(catalogName, schemaName);
		if (schema == null) {
			// Fall back to the first schema of the model
			schema = givenModel.getFirstSchema();
		}
		if (schema == null) {
			error(String.format(
					"The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
					schemaName));
		}
		String newTableName = change.getTableName();
		// A view of the same name conflicts with the new table, checked first exactly and then
		// ignoring case. Unlike the table check, this runs even for create-or-replace.
		View v = BuilderUtil.findViewByNameOrNull(schema, newTableName);
		if (v != null) {
			String template = "Conflicts with view '%s'.";
			error(String.format(template, newTableName));
		} else {
			// check for the table name differing only in case
			v = BuilderUtil.findViewByNameIgnoreCaseOrReturnNull(schema.getViews(), newTableName);
			if (v != null) {
				String template = "Table '" + newTableName + "' conflicts in case from view '%s'.";
				error(String.format(template, v.getName()));
			}
		}

	}

	private Collection<NotNullConstraintImpl> notNullConstraintsFromColumns() {
		Collection<NotNullConstraintImpl> constraints = Lists.newArrayList();
		for (ColumnType colDef : change.getColumn()) {
			ConstraintsType c = colDef.getConstraints();
			// A column gets a not-null constraint only if it has a constraints element whose
			// nullable value EMFUtil.isFalse accepts. For example, id with nullable false and name
			// with no constraints yield one constraint, on id, named by its notNullConstraintName.
			if (c != null && EMFUtil.isFalse(c.getNullable())) {
				NotNullConstraintImpl notNullConstraint = new NotNullConstraintImpl(c.getNotNullConstraintName(), colDef.getName());
				constraints.add(notNullConstraint);
			}
		}
		return constraints;
	}

	private PkConstraint buildPkConstraints() {
		// ConstraintUtil derives the primary key from the column definitions, and the table name
		// is passed along to it.
		return ConstraintUtil.buildPkConstraint(change.getColumn(), change.getTableName());
	}

	private ColumnImpl[] buildColumns() {
		EList<ColumnType> givenColumnTypes = change.getColumn();
		return ColumnUtil.createColumns(givenColumnTypes);
	}

	public CreateTableSimOp(Object change) {
		this.change = (CreateTableType) change;
	}

	private String getTableName() {
		return change.getTableName();
	}

	@Override
	protected EObject getChange() {
		return change;
	}
}
