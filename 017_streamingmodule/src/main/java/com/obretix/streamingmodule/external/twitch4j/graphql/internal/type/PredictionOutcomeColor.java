/*
 * Outcome colors as constants tied to their raw GraphQL strings, decoded by safeValueOf.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * Possible values for PredictionOutcomeColor
 */
public enum PredictionOutcomeColor {
  BLUE("BLUE"),

  PINK("PINK"),

  GREEN("GREEN"),

  ORANGE("ORANGE"),

  GREY("GREY"),

  PURPLE("PURPLE"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  PredictionOutcomeColor(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * A color string the enum does not list, such as lowercase "blue" or null, returns $UNKNOWN
   * instead of throwing.
   */
  public static PredictionOutcomeColor safeValueOf(String rawValue){
    for (PredictionOutcomeColor enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
