/*
 * Emote categories as GraphQL enum constants, each carrying its raw server string; safeValueOf
 * turns a raw string back into a constant.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

/**
 * Types of emotes.
 */
public enum EmoteType {
  CHANNEL_POINTS("CHANNEL_POINTS"),

  BITS_BADGE_TIERS("BITS_BADGE_TIERS"),

  SUBSCRIPTIONS("SUBSCRIPTIONS"),

  PRIME("PRIME"),

  TURBO("TURBO"),

  TWO_FACTOR("TWO_FACTOR"),

  SMILIES("SMILIES"),

  GLOBALS("GLOBALS"),

  LIMITED_TIME("LIMITED_TIME"),

  HYPE_TRAIN("HYPE_TRAIN"),

  MEGA_COMMERCE("MEGA_COMMERCE"),

  ARCHIVE("ARCHIVE"),

  UNKNOWN("UNKNOWN"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN")
  ;

  private final String rawValue;

  EmoteType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return this.rawValue;
  }

  /**
   * Exact, case-sensitive match; any unlisted string or null returns $UNKNOWN, which is distinct
   * from the listed UNKNOWN value.
   */
  public static EmoteType safeValueOf(String rawValue){
    for (EmoteType enumValue: values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
