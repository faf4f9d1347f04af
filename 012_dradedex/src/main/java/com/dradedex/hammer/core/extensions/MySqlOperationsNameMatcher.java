/*
 * Compares identifiers following MySQL table-name case rules: exact match when all objects are
 * quoted, otherwise case-sensitive or case-insensitive depending on the lowerCaseTableNames flag
 * fixed at construction.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.dbsim.model.OperationsNameMatcher;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class MySqlOperationsNameMatcher implements OperationsNameMatcher {

    private ObjectQuotingStrategy strategy;
	private boolean lowerCaseTableNames;
	
	public MySqlOperationsNameMatcher(ObjectQuotingStrategy strategy, boolean lowerCaseTableNames) {
		this.strategy = strategy;
		this.lowerCaseTableNames = lowerCaseTableNames;
	}

	@Override
	public boolean identifierEquals(String candidate, String identifier) {
        if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
            // Throws NullPointerException on a null candidate, unlike the StringUtils branches
            // below.
            return candidate.equals(identifier);
        }             
        if (!lowerCaseTableNames) {
        	return StringUtils.equals(candidate, identifier);
        } else {
        	return StringUtils.equalsIgnoreCase(candidate, identifier);
        }
	}

    @Override
    public boolean listContainsIdentifier(String candidate, List<String> dbIdentifiers) {
		// Always case-insensitive, regardless of strategy or flag: Orders is found in a list
		// holding orders.
		for (String compareToString : dbIdentifiers) {
			if (StringUtils.equalsIgnoreCase(candidate, compareToString)) {
				return true;
			}
		}
		
		return false;
    }
}
