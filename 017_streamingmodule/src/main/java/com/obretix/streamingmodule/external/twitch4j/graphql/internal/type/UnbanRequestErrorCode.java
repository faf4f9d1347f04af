/*
 * Error codes for unban request operations, each bound to its raw GraphQL string and decoded by
 * safeValueOf.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * Possible values for UnbanRequestErrorCode
 */
public enum UnbanRequestErrorCode {
  UNAUTHORIZED("UNAUTHORIZED"),

  REQUEST_NOT_FOUND("REQUEST_NOT_FOUND"),

  INVALID_UPDATE("INVALID_UPDATE"),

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

  UnbanRequestErrorCode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Scans values() for an exact, case-sensitive match; unmatched or null input returns $UNKNOWN,
   * while "UNKNOWN" itself maps to UNKNOWN.
   */
  public static UnbanRequestErrorCode safeValueOf(String rawValue){
    for (UnbanRequestErrorCode enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
