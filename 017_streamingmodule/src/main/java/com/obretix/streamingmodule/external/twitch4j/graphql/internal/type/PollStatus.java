/*
 * Poll states keyed by their raw GraphQL strings, with safeValueOf for decoding.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * The status of a poll.
 */
public enum PollStatus {
  UNKNOWN("UNKNOWN"),

  ACTIVE("ACTIVE"),

  COMPLETED("COMPLETED"),

  TERMINATED("TERMINATED"),

  ARCHIVED("ARCHIVED"),

  MODERATED("MODERATED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  PollStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Matching is case-sensitive, so "active" gives $UNKNOWN; unmatched or null strings yield
   * $UNKNOWN, and only the exact text "UNKNOWN" yields UNKNOWN.
   */
  public static PollStatus safeValueOf(String rawValue){
    for (PollStatus enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
