/*
 * Moderation log action kinds, each constant holding the raw string it is exchanged as;
 * safeValueOf maps strings back to constants.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

public enum ModLogsAction {
  INVALID_ACTION("INVALID_ACTION"),

  BAN_USER("BAN_USER"),

  TIMEOUT_USER("TIMEOUT_USER"),

  UNBAN_USER("UNBAN_USER"),

  SET_CHANNEL_MODE("SET_CHANNEL_MODE"),

  CHANGE_CHANNEL_RULES("CHANGE_CHANNEL_RULES"),

  ALLOW_MESSAGE("ALLOW_MESSAGE"),

  DENY_MESSAGE("DENY_MESSAGE"),

  UPDATE_MODERATED_TERMS("UPDATE_MODERATED_TERMS"),

  COMMENT("COMMENT"),

  UNTIMEOUT_USER("UNTIMEOUT_USER"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  ModLogsAction(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Returns the first constant whose raw string equals the argument exactly; unmatched or null
   * input gives $UNKNOWN, not INVALID_ACTION.
   */
  public static ModLogsAction safeValueOf(String rawValue){
    for (ModLogsAction enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
