/*
 * Compares identifiers according to a quoting strategy fixed at construction. Under
 * QUOTEALLOBJECTS, names must match exactly, case included. Under any other strategy, they match
 * without regard to case.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.dbsim.model.OperationsNameMatcher;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class GenericOperationsNameMatcher implements OperationsNameMatcher {

    private ObjectQuotingStrategy strategy;

    public GenericOperationsNameMatcher(ObjectQuotingStrategy strategy) {
        this.strategy = strategy;
    }


    @Override
    public boolean identifierEquals(String candidate, String identifier) {
        // For example, "Orders" and "ORDERS" do not match here but do match below. A null
        // candidate throws on this path, while StringUtils treats two nulls as equal.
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
        // Linear scan that stops at the first case-insensitive match; an empty list gives false.
        for (String compareToString : dbIdentifiers) {
            if (StringUtils.equalsIgnoreCase(candidate, compareToString)) {
                return true;
            }
        }
        return false;
    }


}
