/*
 * Handles sqlFile changes entirely through the inherited ParsedSqlFileSimOp behaviour.
 */
package com.dradedex.hammer.dbsim.service;

public class SqlFileSimOp extends ParsedSqlFileSimOp {

	public SqlFileSimOp(Object change) {
		super(change);
	}
}
