package com.dradedex.hammer.dbsim.service.rawsql.impl;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.api.AmbiguousDropConstraint;
import com.dradedex.hammer.dbsim.service.AbstractSimOp;
import com.dradedex.hammer.dbsim.service.Result;
import com.dradedex.hammer.dbsim.service.SqlSimOp;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.rawsql.RawSqlSimOp;

import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RawSqlDropConstraintSimOp implements RawSqlSimOp {

	/**
	 * The logger is registered under SqlSimOp, so entries appear under that class name.
	 */
	private static Logger logger = LoggerFactory.getLogger(SqlSimOp.class);

	private SqlType change;

	public RawSqlDropConstraintSimOp(SqlType sqlType) {
		this.change = sqlType;
	}

	@Override
	public Result run(DbModel givenModel) {
		OperationType operationType = change.getOperationType();
		// Only DROP is simulated; any other operation passes the model through unchanged.
		if (operationType != OperationType.DROP) {
			return Result.newResult(givenModel);
		}

		// catalogName and schemaName are not always specified
		String catalogName = change.getCatalogName();
		String schemaName = change.getSchemaName();
		String constraintName = change.getObjectName();

		// FKConstraint is tied to a specific table,
		// but objectName is the name of the constraint
		String referencedObjectName = change.getReferencedObjectName();

		// When the owning table's columns are indeterminate, its constraints cannot be known, so
		// the drop is not forecast.
		if (AbstractSimOp.notForecastIndeterminateColumn(givenModel, catalogName, schemaName, referencedObjectName)) {
			// Keeps the message grammatical when no constraint name is given, e.g. "drop
			// constraint on table 'T'".
			String constraintNameStr = StringUtils.isEmpty(constraintName) ? "" : constraintName + " ";
			return Result.newResult(givenModel, new MessageImpl(String.format(
					"Cannot simulate drop constraint %son table '%s' with indeterminate columns",
					constraintNameStr, referencedObjectName), MessageLevel.NOT_FORECAST));
		}

		// Collect any "constraint-like" object across the schema with this
		// name. If anything is found, then drop as normal (the same as if it is
		// specified as a CONSTRAINT).
		AmbiguousDropConstraint ambiguousDropConstraint = BuilderUtil.findAmbiguousDropConstraintByNameOrReturnNull(
				givenModel, catalogName, schemaName, constraintName, referencedObjectName);
		if (ambiguousDropConstraint == null) {
			String message = String.format(
					"Constraint '%s' belonging to the table %s cannot be found. Drop will be unsuccessful.",
					constraintName, referencedObjectName);
			return Result.newResult(givenModel, new MessageImpl(message, MessageLevel.FAIL));
		}

		// Attempt to drop the constraint. If it fails, then don't forecast.
		Result result;
		try {
			// Any exception from the drop is logged and downgraded to NOT_FORECAST, leaving the
			// given model in place.
			DbModel newModel = ambiguousDropConstraint.dropConstraintFromModel();
			result = Result.newResult(newModel, new MessageImpl(String.format("Drop %s %s from table %s",
					ambiguousDropConstraint.getConstraint().getConstraintType().getName(),
					constraintName, referencedObjectName), MessageLevel.INFO));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			result = Result.newResult(givenModel, new MessageImpl(e.getMessage(), MessageLevel.NOT_FORECAST));
		}

		return result;
	}
}
