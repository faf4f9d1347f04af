/*
 * Describes a change that runs an SQL file through Oracle sqlplus, adding a second line that gives
 * the change's rollback-on-error flag.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.SqlPlusType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class SqlPlusInterrogator extends AbstractChangeInterrogator{

	private SqlPlusType change;

	public SqlPlusInterrogator(Object change) {
		this.change = (SqlPlusType)change;
	}

	@Override public String getTableName() {
		return null;
	}

	@Override public String getImpactedSchemaName() {
		return null;
	}

	@Override public List<String> getPath() {
		return null;
	}

	@Override public String getDescription() {
		// The flag is appended into the format string itself and only the path fills %s, so path
		// a.sql with the flag true gives two lines, the second reading "SQLPlus rollback is set to
		// true.".
		return String.format(
			new StringBuilder()
				.append("Execute SQL from file <DradedexSQL>%s</DradedexSQL> using Oracle sqlplus.\n")
				.append("SQLPlus rollback is set to ").append(change.isEnableRollbackOnError()).append(".")
				.toString(),
			change.getPath()
		);
	}

	@Override public EObject getChange() {
		return change;
	}
}
