package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;

import org.apache.commons.collections.Predicate;

/**
 * An Apache commons collection Predicate to find an UniqueConstraint
 * by it's table name. <p/>
 * 
 * Usage:
 * <pre>
 * Table t = ... get the table from somewhere ...
 * 
 * Predicate p = new UniqueConstraintTableNameMatcher( t, matcher );
 * </pre>
 *
 */
public class UniqueConstraintTableNameMatcher implements Predicate {

	private String tableName;
	private OperationsNameMatcher matcher;
	
	/**
	 * The tableName that is used to match is obtained from the
	 * Table supplied.
	 * 
	 * @param table the table whose name is matched
	 * @param matcher compares the identifiers
	 */
	public UniqueConstraintTableNameMatcher(Table table, OperationsNameMatcher matcher) {
		// The matcher is assigned before the null checks, but a null table still fails earlier
		// with a NullPointerException from getName().
		this.matcher = matcher;
		this.tableName = table.getName();
		if (matcher == null){
			throw new IllegalArgumentException("The OperationsNameMatcher must be supplied.");
		}
		// A null name would make every evaluate call compare against null, so it is rejected at
		// construction.
		if (tableName == null){
			throw new IllegalArgumentException("The table supplied does not have a name set");
		}
	}
	
	/* (non-Javadoc)
	 * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
	 */
	@Override
	public boolean evaluate(Object object) {
		// Non-UniqueConstraint objects, including null, simply do not match, so the predicate can
		// filter mixed collections.
		if (! (object instanceof UniqueConstraint) ){
			return false;
		}
		
		UniqueConstraint uc = (UniqueConstraint) object;
        String otherTableName = uc.getTableName();

        //
        // Identifier comparison is delegated to the matcher
        //
        return matcher.identifierEquals(otherTableName, tableName);
	}



}
