/*
 * Compares database identifiers by exact, case-sensitive match, with the quoting strategy only
 * choosing which equality check is used; setStrategy can change the strategy after construction.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.dbsim.model.OperationsNameMatcher;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class H2OperationsNameMatcher implements OperationsNameMatcher {

    private ObjectQuotingStrategy strategy;
	
	public H2OperationsNameMatcher(ObjectQuotingStrategy strategy) {
		this.strategy = strategy;
	}
	
	public void setStrategy(ObjectQuotingStrategy strategy) {
    	this.strategy = strategy;
    }

	@Override
	public boolean identifierEquals(String candidate, String identifier) {
        // Both branches are case-sensitive; under QUOTEALLOBJECTS a null candidate throws
        // NullPointerException, while StringUtils.equals treats two nulls as equal.
        if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
            return candidate.equals(identifier);
        }             
		return StringUtils.equals(candidate, identifier);
	}

    @Override
    public boolean listContainsIdentifier(String candidate, List<String> dbIdentifiers) {
        return dbIdentifiers.contains(candidate);
    }
    
}
