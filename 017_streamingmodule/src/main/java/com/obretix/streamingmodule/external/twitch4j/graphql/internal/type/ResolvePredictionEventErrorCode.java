package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * Possible values for ResolvePredictionEventErrorCode
 */
public enum ResolvePredictionEventErrorCode {
  FORBIDDEN("FORBIDDEN"),

  /**
   * The event has already ended
   */
  EVENT_ENDED("EVENT_ENDED"),

  /**
   * An unknown error occurred
   */
  UNKNOWN("UNKNOWN"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  ResolvePredictionEventErrorCode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Raw values not in the list, or null, give $UNKNOWN rather than an exception.
   */
  public static ResolvePredictionEventErrorCode safeValueOf(String rawValue){
    for (ResolvePredictionEventErrorCode enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    // $UNKNOWN is the client fallback, not the server's UNKNOWN error code.
    return $UNKNOWN;
  }
}
