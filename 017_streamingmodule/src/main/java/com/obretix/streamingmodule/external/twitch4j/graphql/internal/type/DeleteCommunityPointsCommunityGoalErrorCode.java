/*
 * Error codes for deleting a community goal. safeValueOf maps a raw server string to a constant by
 * exact, case-sensitive match, and any string not listed, including null, becomes $UNKNOWN.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * Possible values for DeleteCommunityPointsCommunityGoalErrorCode
 */
public enum DeleteCommunityPointsCommunityGoalErrorCode {
  NOT_FOUND("NOT_FOUND"),

  FORBIDDEN("FORBIDDEN"),

  /**
   * unknown error code
   */
  UNKNOWN("UNKNOWN"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  DeleteCommunityPointsCommunityGoalErrorCode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Linear scan over values(); the raw string "UNKNOWN" maps to UNKNOWN, not to the catch-all
   * $UNKNOWN.
   */
  public static DeleteCommunityPointsCommunityGoalErrorCode safeValueOf(String rawValue){
    for (DeleteCommunityPointsCommunityGoalErrorCode enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
