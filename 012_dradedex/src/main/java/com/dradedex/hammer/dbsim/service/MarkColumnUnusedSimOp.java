/*
 * Simulates marking a column unused by removing it from the model. runOrThrow finds the table, and
 * if it is missing it reports an error and returns the model unchanged. Otherwise it checks the
 * column name against the table's columns with the model's name matcher and removes the column
 * through BuilderUtil.removeColumn.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.appdba.MarkUnusedType;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

class MarkColumnUnusedSimOp extends AbstractSimOp implements SimOp {

	private MarkUnusedType change;

	public MarkColumnUnusedSimOp(Object change) {
		this.change = (MarkUnusedType) change;
	}

	private String getTableName() {
		return change.getTableName();
	}

	private String getImpactedSchemaName() {
		return change.getSchemaName();
	}

	private String getImpactedCatalogName() {
		return change.getCatalogName();
	}

	private String getColumnName() {
		return change.getColumnName();
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {

		Table oldTable = TableUtil.returnTableOrNull(givenModel, getImpactedCatalogName(), getImpactedSchemaName(), getTableName());
		if (oldTable == null) {
			// The message goes to the inherited error method, and the input model is returned
			// instead of throwing, so a missing table never reaches removeColumn.
			error( new StringBuilder().append("No such table '").append(getTableName()).append("'").toString());
			return givenModel;
		}

		// These names are compared using the model's matcher, so the check follows the model's
		// name matching.
		Collection<String> columnsInOldTable = buildColumnNameCollection(oldTable);
		String columnName = change.getColumnName();
		final OperationsNameMatcher matcher = givenModel.getOperationsNameMatcher();
		// Whatever checkThatColumnsExist returns is passed to error, and execution then continues
		// to the removal step.
		error(ChangeValidation.checkThatColumnsExist(columnsInOldTable, columnName, matcher));


		// The names passed here come through the private getters, which read the same change
		// fields as the lookup above.
		return BuilderUtil.removeColumn(givenModel, getImpactedCatalogName(), getImpactedSchemaName(), getTableName(), getColumnName());
		
	}
}
