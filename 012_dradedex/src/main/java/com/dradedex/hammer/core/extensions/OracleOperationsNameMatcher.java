/*
 * Matches identifiers case-insensitively unless the quoting strategy is QUOTEALLOBJECTS, in which
 * case both single comparisons and list lookups require an exact, case-sensitive match. The
 * strategy can be changed later through setStrategy, which alters the result of every following
 * call.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.dbsim.model.OperationsNameMatcher;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class OracleOperationsNameMatcher implements OperationsNameMatcher {


    private ObjectQuotingStrategy strategy;
	
	public OracleOperationsNameMatcher(ObjectQuotingStrategy strategy) {
	    this.strategy = strategy;
	}
	
	public void setStrategy(ObjectQuotingStrategy strategy) {
	    this.strategy = strategy;
	}

    @Override
    public boolean identifierEquals(String candidate, String identifier) {
        if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
            return candidate.equals(identifier);
        } 
        // Example: EMP and emp are equal here; null equals only null.
        return StringUtils.equalsIgnoreCase(candidate, identifier);
    }

    @Override
    public boolean listContainsIdentifier(String candidate, List<String> dbIdentifiers) {
        if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
            // Relies on the list's equals-based contains, so case must match exactly.
            return dbIdentifiers.contains(candidate);
        } 
        for (String compareToString : dbIdentifiers) {
            if (StringUtils.equalsIgnoreCase(candidate, compareToString)) {
                return true;
            }
        }
        
        return false;
    }

}
