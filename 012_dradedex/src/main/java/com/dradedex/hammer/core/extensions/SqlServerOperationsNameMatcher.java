/*
 * Matches database identifiers according to a Liquibase quoting strategy: under QUOTEALLOBJECTS
 * the match is exact and case-sensitive, otherwise case-insensitive. Both methods read the
 * strategy at call time, so setStrategy changes later results.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.dbsim.model.OperationsNameMatcher;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class SqlServerOperationsNameMatcher implements OperationsNameMatcher {

    private ObjectQuotingStrategy strategy;

    public SqlServerOperationsNameMatcher(ObjectQuotingStrategy strategy) {
	this.strategy = strategy;
    }

    public void setStrategy(ObjectQuotingStrategy strategy) {
	this.strategy = strategy;
    }

    @Override
    public boolean identifierEquals(String candidate, String identifier) {
	// The strategy must be non-null, since equals is called on it.
	if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
	    return candidate.equals(identifier);
	}
	return StringUtils.equalsIgnoreCase(candidate, identifier);
    }

    @Override
    public boolean listContainsIdentifier(String candidate, List<String> dbIdentifiers) {
	if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
	    return dbIdentifiers.contains(candidate);
	}

	// An empty list gives false; the loop stops at the first case-insensitive match.
	for (String compareToString : dbIdentifiers) {
	    if (StringUtils.equalsIgnoreCase(candidate, compareToString)) {
		return true;
	    }
	}
	return false;
    }
}
