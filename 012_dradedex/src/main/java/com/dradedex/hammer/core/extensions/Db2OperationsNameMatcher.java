/*
 * Compares DB2 identifiers under a Liquibase object quoting strategy: when all objects are quoted,
 * names must match exactly, and under any other strategy case is ignored. The strategy can be
 * replaced after construction and must be non-null before either method is called.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.dbsim.model.OperationsNameMatcher;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class Db2OperationsNameMatcher implements OperationsNameMatcher {

  private ObjectQuotingStrategy strategy = null;

  public Db2OperationsNameMatcher(ObjectQuotingStrategy strategy) {
    this.strategy = strategy;
  }

  public void setStrategy(ObjectQuotingStrategy strategy) {
    this.strategy = strategy;
  }

  @Override
  public boolean identifierEquals(String dbIdentifier, String combineIdentifier) {
    if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
      // Exact match, so "Orders" and "ORDERS" differ here but are equal in the case-insensitive
      // branch.
      return dbIdentifier.equals(combineIdentifier);
    } else {
      return StringUtils.equalsIgnoreCase(dbIdentifier, combineIdentifier);
    }
  }

  @Override
  public boolean listContainsIdentifier(String identifier, List<String> dbIdentifiers) {
    if (strategy.equals(ObjectQuotingStrategy.QUOTEALLOBJECTS)) {
      return dbIdentifiers.contains(identifier);
    } else {
      // Linear scan that returns true on the first case-insensitive hit; an empty list gives
      // false.
      for (String dbIdentifier : dbIdentifiers) {
        if (StringUtils.equalsIgnoreCase(identifier, dbIdentifier)) {
          return true;
        }
      }

      return false;
    }
  }
}
