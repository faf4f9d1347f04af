/*
 * Validates a raw SQL ALTER VIEW change against the model without changing it. The run method
 * resolves the target schema, then checks that no table shares the view's name and that the view
 * exists. Each failed check returns the given model with a FAIL message, and passing every check
 * returns the same model with no message.
 */
package com.dradedex.hammer.dbsim.service.rawsql.impl;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.dbsim.service.Result;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.rawsql.RawSqlSimOp;

import java.util.Collection;

import org.liquibase.xml.ns.dbchangelog.DbObjectType;
import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class RawSqlAlterViewSimOp implements RawSqlSimOp {
	private SqlType change;

	public RawSqlAlterViewSimOp(SqlType sqlType) {
		this.change = sqlType;
	}

	@Override
	public Result run(DbModel givenModel) {
		String objectName = change.getObjectName();
		String schemaName = change.getSchemaName();
		String catalogName = change.getCatalogName();

		DbObjectType dbObjectType = change.getObjectType();
		OperationType operationType = change.getOperationType();

		// The schema lookup comes before the type check, so any change naming an unmanaged schema
		// fails here, whatever its object or operation type.
		Schema schema = givenModel.getSchema(catalogName, schemaName);
		if (schema == null) {
			String msg = String.format(
					"The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
				schemaName);

			return Result.newResult(givenModel, new MessageImpl(msg, MessageLevel.FAIL));
		}

		Collection<View> views = schema.getViews();

		// Both tests must fail to leave early: a VIEW change with another operation, or an ALTER
		// of another object type, still goes through the checks below.
		if (!DbObjectType.VIEW_TYPE.equals(dbObjectType) && !OperationType.ALTER.equals(operationType)) {
			return Result.newResult(givenModel);
		}

		// Case is ignored, so altering view 'Orders' fails when a table 'ORDERS' exists in the
		// schema.
		Table existingTable = BuilderUtil.findTableByNameIgnoreCaseOrNull(schema, objectName);
		if (existingTable != null) {
			String msg = String.format("Duplicate view '%s'. Table with the same name already exist", objectName);
			return Result.newResult(givenModel, new MessageImpl(msg, MessageLevel.FAIL));
		}

		View existingView = BuilderUtil.findViewByNameIgnoreCaseOrReturnNull(views, objectName);
		if (existingView == null) {
			String msg = String.format("View '%s' does not exist", objectName);
			return Result.newResult(givenModel, new MessageImpl(msg, MessageLevel.FAIL));
		}

		return Result.newResult(givenModel);
	}
}
