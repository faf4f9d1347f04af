/*
 * Simulates a raw SQL CREATE TABLE by adding a table with no columns and no foreign keys to the
 * model. A name clash, matched with the model's name matcher, fails first for any operation. After
 * that only a CREATE of a TABLE builds and adds the table, and every other change returns the
 * model unchanged with no message.
 */
package com.dradedex.hammer.dbsim.service.rawsql.impl;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.dbsim.service.Result;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.ColumnImpl;
import com.dradedex.hammer.dbsim.service.model.FkConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableBuilder;
import com.dradedex.hammer.dbsim.service.model.TableImpl;
import com.dradedex.hammer.dbsim.service.rawsql.RawSqlSimOp;

import java.util.Collection;
import java.util.Collections;

import org.liquibase.xml.ns.dbchangelog.DbObjectType;
import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class RawSqlCreateTableSimOp implements RawSqlSimOp {

	private SqlType sqlType;

	public RawSqlCreateTableSimOp(SqlType sqlType) {
		this.sqlType = sqlType;
	}

	@Override
	public Result run(DbModel givenModel) {

		// The duplicate check runs before the operation type is read, so even a non-create change
		// naming an existing table returns FAIL.
		Schema schema = givenModel.getSchema(sqlType.getCatalogName(), sqlType.getSchemaName());
		Table existingTable = BuilderUtil.findTableByNameOrNull(schema, sqlType.getObjectName(),
				givenModel.getOperationsNameMatcher());
		if (existingTable != null) {
			String message = String.format("Duplicate table '%s'", sqlType.getObjectName());
			return Result.newResult(givenModel, new MessageImpl(message, MessageLevel.FAIL));
		}

		OperationType createOrReplace = OperationType.CREATE;
		OperationType operationType = sqlType.getOperationType();
		DbObjectType typeTable = DbObjectType.TABLE_TYPE;
		DbObjectType dbObjectType = sqlType.getObjectType();

		if (createOrReplace.equals(operationType) && typeTable.equals(dbObjectType)) {

			// Nothing here reads columns from the SQL, so the table is recorded with zero columns
			// and an empty foreign key list.
			ColumnImpl[] columns = new ColumnImpl[0];
			Collection<FkConstraintImpl> fkConstraintList = Collections.emptyList();

			TableBuilder tableSpec = new TableBuilder();
			// A null schema name becomes "" for the builder, but modelWithNewTable below still
			// receives the raw, possibly null, schema name.
			String schemaNameValue = sqlType.getSchemaName() != null ? sqlType.getSchemaName() : "";
			tableSpec.withSchemaName(schemaNameValue);
			tableSpec.withName(sqlType.getObjectName());
			tableSpec.columns(columns);
			tableSpec.fkConstraints(fkConstraintList);

			TableImpl table = tableSpec.create();
			String schemaName = sqlType.getSchemaName();
			String catalogName = sqlType.getCatalogName();
			DbModel model = BuilderUtil.modelWithNewTable(givenModel, catalogName, schemaName, table);
			String message = String.format("Created table '%s' with indeterminate columns. ", sqlType.getObjectName());
			// The new model holds the table, yet the result is flagged NOT_FORECAST because its
			// columns stay unknown.
			return Result.newResult(model, new MessageImpl(message, MessageLevel.NOT_FORECAST));
		}

		return Result.newResult(givenModel);
	}
}
