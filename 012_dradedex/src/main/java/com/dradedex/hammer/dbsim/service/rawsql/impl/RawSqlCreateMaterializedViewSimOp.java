/*
 * Simulates creating a materialized view from raw SQL by adding it to the model. A plain CREATE
 * first rejects a name already taken by a materialized view, matched with the model's name
 * matcher, while CREATE_OR_REPLACE skips that check. Both then reject a name used by a table, read
 * the stored logic text and build a new model holding the view. A failure while reading or
 * building gives back the unchanged model with a NOT_FORECAST message rather than a FAIL.
 */
package com.dradedex.hammer.dbsim.service.rawsql.impl;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.dbsim.service.Result;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.rawsql.RawSqlSimOp;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;

import java.io.IOException;
import java.util.Collection;

import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class RawSqlCreateMaterializedViewSimOp implements RawSqlSimOp {

	private SqlType change;

	public RawSqlCreateMaterializedViewSimOp(SqlType sqlType) {
		this.change = sqlType;
	}

	@Override
	public Result run(DbModel givenModel) {
		String catalogName = change.getCatalogName();
		String schemaName = change.getSchemaName();
		OperationType operationType = change.getOperationType();

		// Replacing may hit an existing materialized view, so only the table-name clash in
		// getResult applies here.
		if (OperationType.CREATE_OR_REPLACE.equals(operationType)) {
			return getResult(givenModel, catalogName, schemaName);
		}

		Schema schema = givenModel.getSchema(catalogName, schemaName);
		if (BuilderUtil.findMaterializedViewByNameOrReturnNull(
				schema.getMaterializedViews(), change.getObjectName(), givenModel.getOperationsNameMatcher()) != null) {
			String message = String.format("Duplicate materialized view '%s'", change.getObjectName());
			return Result.newResult(givenModel, new MessageImpl(message, MessageLevel.FAIL));
		}

		return getResult(givenModel, catalogName, schemaName);
	}

	/**
	 * Tables are looked up from the change's own catalog and schema; run passes those same values,
	 * so the parameters only feed the builder call.
	 */
	private Result getResult(DbModel givenModel, String catalogName, String schemaName) {
		Collection<Table> tables = givenModel.getSchema(change.getCatalogName(), change.getSchemaName()).getTables();
		for (Table table : tables) {
			String tableName = table.getName();
			// Unlike the materialized view check, table names compare ignoring case, so 'SALES'
			// clashes with a table named 'sales'.
			if (change.getObjectName().equalsIgnoreCase(tableName)) {
				String message = String.format("Duplicate materialized view '%s'" +
						"Table with the same name already exist", change.getObjectName());
				return Result.newResult(givenModel, new MessageImpl(message, MessageLevel.FAIL));
			}
		}

		try {
			// The model is replaced only after the text is read; an IOException or
			// DbChangeException from either call leaves givenModel as the result.
			String storedLogicText = StoredLogicUtils.getStoredLogicText(givenModel, change);
			DbModel sameModel = BuilderUtil.createMaterializedView(givenModel, catalogName, schemaName,
					change.getObjectName(), storedLogicText);
			return Result.newResult(sameModel);
		} catch (IOException | DbChangeException e) {
			return Result.newResult(givenModel, new MessageImpl(e.getMessage(), MessageLevel.NOT_FORECAST));
		}
	};
}
