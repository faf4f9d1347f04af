/*
 * Simulates creating a view through runOrThrow. A missing schema aborts with DbChangeException,
 * while a clash with another view or a table is recorded as an error and the given model is
 * returned unchanged. When there is no clash, the view text is read and a model containing the
 * view is returned.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;

/**
 * 
 * A class to simulate a create view change.
 * 
 */
public class CreateViewSimOp extends AbstractSimOp {

	private CreateViewType change;

	public CreateViewSimOp(Object change) {
		this.change = (CreateViewType) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {

		// check that the schema exists
		String catalogName = change.getCatalogName();
		String schemaName = change.getSchemaName();
		Schema schema = givenModel.getSchema(catalogName, schemaName);
		if (schema == null) {
			throw new DbChangeException(String.format(
					"The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
					schemaName));
		}
		
		// check for duplicate view
		if (BuilderUtil.findViewByNameOrReturnNull(schema.getViews(), change.getViewName(), givenModel.getOperationsNameMatcher()) != null) {
			try {
				if (!StoredLogicUtils.isCreateOrReplace(givenModel, change)) {
					String template = "Duplicate view '%s'.";
					error(String.format(template, change.getViewName()));
				}
				return givenModel; // no state change
			} catch (IOException e) {
				throw new DbChangeException("Error reading from createView external SQL file");
			}
		} else {
			// check for differing case
			View v = BuilderUtil.findViewByNameIgnoreCaseOrReturnNull(schema.getViews(), change.getViewName());
			if (v != null) {
				error("View '" + change.getViewName() + "' differs only in case from '" + v.getName() + "'");
				return givenModel;
			}
		}

		// check if this view name conflicts with a table
		Table t = BuilderUtil.findTableByNameOrNull(schema, change.getViewName(), givenModel.getOperationsNameMatcher());
		if (t != null) {
			error("View '" + change.getViewName() + "' conflicts with a table of the same name");
			return givenModel;
		}

		String text = "";
		try {
			// The text may come from an external SQL file, which is why reading it can fail with
			// IOException.
			text = StoredLogicUtils.getStoredLogicText(givenModel, change);
		} catch (IOException e) {
			throw new DbChangeException("Unable to read the view contents for '" + change.getViewName() + ";");
		}

		DbModel sameModel = BuilderUtil.createView(givenModel, catalogName, schemaName, change.getViewName(), text);
		return sameModel;
	}

}
