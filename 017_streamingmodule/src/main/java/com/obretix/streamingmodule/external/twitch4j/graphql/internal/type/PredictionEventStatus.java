/*
 * Prediction states keyed by their raw GraphQL strings; safeValueOf decodes a string into a
 * constant.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * The status of a prediction.
 */
public enum PredictionEventStatus {
  ACTIVE("ACTIVE"),

  LOCKED("LOCKED"),

  RESOLVE_PENDING("RESOLVE_PENDING"),

  RESOLVED("RESOLVED"),

  CANCEL_PENDING("CANCEL_PENDING"),

  CANCELED("CANCELED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  PredictionEventStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Case-sensitive exact match over values(); a state not listed here, or null, falls back to
   * $UNKNOWN rather than failing.
   */
  public static PredictionEventStatus safeValueOf(String rawValue){
    for (PredictionEventStatus enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
