/*
 * Simulates setting a column's remarks on a table or view. run does the whole job itself: it
 * resolves the schema, then the relation, rejects relations with no known columns, checks that the
 * column exists, and only then asks BuilderUtil to add the remarks. Each failure path returns the
 * original model with a message.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.SetColumnRemarksType;

class SetColumnRemarksSimOp extends AbstractSimOp implements SimOp {

	private SetColumnRemarksType change;

	@Override
	public Result run(DbModel givenModel) {

		String catalogName = change.getCatalogName();
		String schemaName = change.getSchemaName();
		String tableName = change.getTableName();
		String columnName = change.getColumnName();

		Schema oldSchema = givenModel.getSchema(catalogName, schemaName);
		if (oldSchema == null) {
			error(String.format("The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
			Result result = createErrorResult(givenModel, this.getErrors());
			return result;
		}

		Relation oldRelation = BuilderUtil.findRelationByNameOrNull(oldSchema,
				tableName, givenModel.getOperationsNameMatcher());
		// A missing relation bypasses the error list and returns a FAIL message directly.
		if (oldRelation == null) {
			Result result = Result.newResult(givenModel);
			Result.addResultMessage(result, new MessageImpl("No such table or view "
					+ getTableName(), MessageLevel.FAIL));
			return result;
		}

		// An empty column list means the columns are unknown; any relation that is not a Table is
		// called a view in the message.
		if (oldRelation.getColumns().isEmpty()) {
			String objectType = "table";
			if (!(oldRelation instanceof Table)) {
				objectType = "view";
			}

			return Result.newResult(
					givenModel,
					new MessageImpl(String.format(
							"Cannot simulate set remarks for columns on %s '%s' with indeterminate columns", objectType,
							change.getTableName()), MessageLevel.NOT_FORECAST));
		}

		Collection<String> columnsInOldTable = buildColumnNameCollection(oldRelation);
		OperationsNameMatcher matcher = givenModel.getOperationsNameMatcher();
		// Returned messages are recorded as errors; createErrorResult below turns the accumulated
		// errors into a result, and any message in it stops the run.
		List<String> messages = ChangeValidation.checkThatColumnsExist(
				columnsInOldTable, columnName, matcher);
		error(messages);

		// don't execute if the commands above triggered a failure
		Result result = createErrorResult(givenModel, this.getErrors());
		if (Result.errorsExist(result)) {
			return result;
		}

		DbModel newModel = null;
		try {
			// The relation's stored name, as found by the matcher, is passed, while the column
			// name is the change's own text.
			newModel = BuilderUtil.addRemarksToColumn(givenModel,
					change.getCatalogName(), change.getSchemaName(),
					oldRelation.getName(),
					columnName,
					change.getRemarks());
		} catch (DbChangeException dbce) {
			// A builder failure keeps the given model and reports the exception text as an error.
			error(dbce.getMessage());
			result = createErrorResult(givenModel, this.getErrors());
			return result;
		}

		return Result.newResult(newModel);
	}

	public SetColumnRemarksSimOp(Object change) {
		// The cast requires a SetColumnRemarksType, and the catalog, schema and table names are
		// copied to the base class.
		this.change = (SetColumnRemarksType) change;
		setCatalogName(this.change.getCatalogName());
		setSchemaName(this.change.getSchemaName());
		setTableName(this.change.getTableName());
	}

	private String getTableName() {
		return change.getTableName();
	}

	public String getValueBefore(DbModel prof) {
		return change.getRemarks();
	}

	public String getValueAfter(DbModel prof) {
		return change.getRemarks();
	}

	@Override
	protected EObject getChange() {
		return change;
	}

}
