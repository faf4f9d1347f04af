/*
 * Simulates a Liquibase setTableRemarks change against a DbModel. It finds the named table or view
 * in the given catalog and schema. Unknown schemas, missing relations and materialized views yield
 * failure results. Otherwise it returns a Result whose model holds the relation with the new
 * remarks paired with the previous ones. A table is rebuilt through builders and swapped into new
 * schema and model versions, while a view is removed from its schema and recreated with the same
 * definition.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableBuilder;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.SetTableRemarksType;

class SetTableRemarksSimOp extends AbstractSimOp implements SimOp {
	private SetTableRemarksType change;

	/**
	 * Throws ClassCastException unless change is a SetTableRemarksType; the catalog, schema and
	 * table names are also recorded on the base class.
	 */
	public SetTableRemarksSimOp(Object change) {
		this.change = (SetTableRemarksType) change;
		this.setCatalogName(this.change.getCatalogName());
		this.setSchemaName(this.change.getSchemaName());
		this.setTableName(this.change.getTableName());
	}

	private String getTableName() {
		return this.change.getTableName();
	}

	public String getValueBefore(DbModel prof) {
		return this.change.getRemarks();
	}

	public String getValueAfter(DbModel prof) {
		return this.change.getRemarks();
	}

	@Override
	public Result run(DbModel givenModel) {
		String catalogName = this.change.getCatalogName();
		String tableName = this.change.getTableName();
		String schemaName = this.change.getSchemaName();
		Schema oldSchema = givenModel.getSchema(catalogName, schemaName);

		if (oldSchema == null) {
			error(String.format("The schema '%s' is not managed by this deployment plan. "
					+ "Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
					schemaName));
			// The error recorded just above is part of getErrors(), so it reaches the returned
			// result.
			Result errorResult = this.createErrorResult(givenModel, this.getErrors());
			return errorResult;
		}

		Relation oldRelation = BuilderUtil.findRelationByNameOrNull(oldSchema, tableName,
				givenModel.getOperationsNameMatcher());

		if (oldRelation == null) {
			Result errorResult = Result.newResult(givenModel);
			Result.addResultMessage(errorResult,
					new MessageImpl("No such table or view " + getTableName(), MessageLevel.FAIL));
			return errorResult;
		}

		if (oldRelation instanceof MaterializedView) {
			Result errorResult = Result.newResult(givenModel);
			Result.addResultMessage(errorResult,
					new MessageImpl(
							"Setting remarks on Materialized Views is not supported using the `setTableRemarks` change type. "
									+ "Make this change using a SQL script and the `sqlFile` or `sqlplus` change type.",
							MessageLevel.FAIL));
			return errorResult;
		}

		// Fallback result on the unchanged given model. It is returned as is when the relation is
		// neither a Table nor a View, and it gains a FAIL message when recreating a view throws.
		Result result = Result.newResult(givenModel);
		// Null when the relation had no remarks, so Remarks then pairs the new text with null.
		String oldRemarks = oldRelation.getRemarks() != null ? oldRelation.getRemarks().getRemarks() : null;
		Remarks remarks = new Remarks(this.change.getRemarks(), oldRemarks);

		if (oldRelation instanceof Table) {
			Table newTableVersion = new TableBuilder((Table) oldRelation).remarks(remarks).create();
			Schema newSchemaVersion = BuilderUtil.replaceTable(oldSchema, newTableVersion);
			DbModel model = BuilderUtil.replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
			result = Result.newResult(model);
		} else if (oldRelation instanceof View) {
			// Removes the existing view from the given model's schema in place, so createView can
			// add one with the same name and definition and the new remarks.
			oldSchema.getViews().remove(oldRelation);
			try {
				DbModel model = BuilderUtil.createView(givenModel, catalogName, schemaName, this.change.getTableName(),
						((View) oldRelation).getDef(), remarks);
				result = Result.newResult(model);
			} catch (Exception e) {
				Result.addResultMessage(result, new MessageImpl(e.getMessage(), MessageLevel.FAIL));
			}
		}
		return result;
	}

	@Override
	protected EObject getChange() {
		return this.change;
	}
}
