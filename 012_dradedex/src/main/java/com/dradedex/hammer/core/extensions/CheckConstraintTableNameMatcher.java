/*
 * Predicate that accepts only CheckConstraint objects whose table name matches a fixed name,
 * leaving the comparison rules to the supplied OperationsNameMatcher.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;

import org.apache.commons.collections.Predicate;

public class CheckConstraintTableNameMatcher implements Predicate {

    private final String tableName;
    private OperationsNameMatcher operationsNameMatcher;


    public CheckConstraintTableNameMatcher( String tableName, OperationsNameMatcher operations ) {
        this.tableName = tableName;
        this.operationsNameMatcher = operations;

        // The matcher is required up front so evaluate never has to handle its absence; the table
        // name itself may be null.
        if ( this.operationsNameMatcher==null ) {
            throw new IllegalArgumentException("The OperationsNameMatcher must be supplied.");
        }
    }

    @Override
    public boolean evaluate(Object obj) {
        // Any other object, including null, is rejected.
        if ( !(obj instanceof CheckConstraint) ) {
            return false;
        }
        String otherTableName = ((CheckConstraint) obj).getTableName();
        return operationsNameMatcher.identifierEquals(otherTableName, tableName);
    }

}
