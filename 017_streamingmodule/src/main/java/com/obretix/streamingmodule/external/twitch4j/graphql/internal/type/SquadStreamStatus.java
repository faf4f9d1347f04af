/*
 * Squad stream states paired with their raw GraphQL strings; safeValueOf decodes them.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * The squad stream status types.
 */
public enum SquadStreamStatus {
  LIVE("LIVE"),

  PENDING("PENDING"),

  ENDED("ENDED"),

  UNKNOWN("UNKNOWN"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  SquadStreamStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Exact match only; unlisted strings and null return $UNKNOWN, which is separate from the listed
   * UNKNOWN state.
   */
  public static SquadStreamStatus safeValueOf(String rawValue){
    for (SquadStreamStatus enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
