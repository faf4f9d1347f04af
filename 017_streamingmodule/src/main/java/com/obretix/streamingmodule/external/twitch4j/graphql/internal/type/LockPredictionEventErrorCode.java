package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * Possible values for LockPredictionEventErrorCode
 */
public enum LockPredictionEventErrorCode {
  FORBIDDEN("FORBIDDEN"),

  /**
   * The event is not active
   */
  EVENT_NOT_ACTIVE("EVENT_NOT_ACTIVE"),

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

  LockPredictionEventErrorCode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Any raw value not in the list, or null, gives $UNKNOWN instead of an exception.
   */
  public static LockPredictionEventErrorCode safeValueOf(String rawValue){
    for (LockPredictionEventErrorCode enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    // This is the client-side fallback, separate from the server's own UNKNOWN code.
    return $UNKNOWN;
  }
}
