/*
 * Handles sqlcmd script changes entirely through the inherited ParsedSqlFileSimOp behaviour.
 */
package com.dradedex.hammer.dbsim.service;

public class SqlCmdSimOp extends ParsedSqlFileSimOp {

	public SqlCmdSimOp(Object change) {
		super(change);
	}
}
