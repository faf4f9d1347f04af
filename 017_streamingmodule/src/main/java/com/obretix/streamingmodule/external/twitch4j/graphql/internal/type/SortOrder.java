/*
 * Ascending and descending order as GraphQL enum constants with their raw strings.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * Sort order.
 */
public enum SortOrder {
  ASC("ASC"),

  DESC("DESC"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  SortOrder(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * "ASC" and "DESC" match exactly; any other string, including null, gives $UNKNOWN.
   */
  public static SortOrder safeValueOf(String rawValue){
    for (SortOrder enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
