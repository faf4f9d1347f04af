/*
 * Selects Index objects whose table name matches a fixed name, as a commons-collections predicate,
 * and hands the comparison to an OperationsNameMatcher so that case rules follow the database in
 * use.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.Index;
import com.dradedex.dbsim.model.OperationsNameMatcher;

import org.apache.commons.collections.Predicate;

public class IndexTableNameMatcher implements Predicate {
    
    private final String tableName;
    private OperationsNameMatcher operationsNameMatcher;

    public IndexTableNameMatcher(String tableName, OperationsNameMatcher matcher) {
        this.tableName = tableName;
        this.operationsNameMatcher = matcher;
        // Checked after assignment, so a null matcher fails at construction rather than on the
        // first evaluate call.
        if (operationsNameMatcher == null) {
            throw new IllegalArgumentException("The OperationsNameMatcher must be supplied.");
        }
    }
    
    @Override
    public boolean evaluate(Object other) {
        // Null and non-Index inputs are rejected here.
        if (!(other instanceof Index)) {
            return false;
        }
        String otherTableName = ((Index) other).getTableName();
        return  operationsNameMatcher.identifierEquals(otherTableName, tableName);
    }
}
