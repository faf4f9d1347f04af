/*
 * Applies case-insensitive identifier matching unless QUOTEALLOBJECTS is the strategy, which
 * switches both the pairwise check and the list lookup to exact, case-sensitive comparison.
 * setStrategy changes the strategy in place, so later calls follow the new setting.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.dbsim.model.OperationsNameMatcher;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class PsqlOperationsNameMatcher implements OperationsNameMatcher {

    private ObjectQuotingStrategy strategy;
	
	public PsqlOperationsNameMatcher(ObjectQuotingStrategy strategy) {
		this.strategy = strategy;
	}
	
	public void setStrategy(ObjectQuotingStrategy strategy) {
    	this.strategy = strategy;
    }

	@Override
	public boolean identifierEquals(String candidate, String identifier) {
        if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
            // Throws NullPointerException for a null candidate; the StringUtils check below
            // returns true only when both are null or equal ignoring case.
            return candidate.equals(identifier);
        }        
		return StringUtils.equalsIgnoreCase(candidate, identifier);
	}

    @Override
    public boolean listContainsIdentifier(String candidate, List<String> dbIdentifiers) {
        if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
            return dbIdentifiers.contains(candidate);
        } 
        // Linear scan that returns on the first case-insensitive match.
        for (String compareToString : dbIdentifiers) {
            if (StringUtils.equalsIgnoreCase(candidate, compareToString)) {
                return true;
            }
        }
        
        return false;
    }
    
}
