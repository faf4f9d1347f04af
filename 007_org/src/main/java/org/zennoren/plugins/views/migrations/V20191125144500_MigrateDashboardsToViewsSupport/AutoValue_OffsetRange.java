/*
 * Holds four required values for an offset range: a type, a source, an optional id and the offset
 * text. Every constructor argument is checked for null, and a missing id is expressed as an empty
 * Optional. Jackson serializes each accessor under its own name, and equality and hashing cover
 * all four values in declaration order.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

import org.jspecify.annotations.Nullable;

final class AutoValue_OffsetRange extends OffsetRange {

  private final String type;

  private final String source;

  private final Optional<String> id;

  private final String offset;

  AutoValue_OffsetRange(
      String type,
      String source,
      Optional<String> id,
      String offset) {
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (source == null) {
      throw new NullPointerException("Null source");
    }
    this.source = source;
    // The Optional itself must be non-null, so pass Optional.empty() when there is no id.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (offset == null) {
      throw new NullPointerException("Null offset");
    }
    this.offset = offset;
  }

  @JsonProperty
  @Override public String type() {
    return type;
  }

  @JsonProperty
  @Override public String source() {
    return source;
  }

  @JsonProperty
  @Override public Optional<String> id() {
    return id;
  }

  @JsonProperty
  @Override public String offset() {
    return offset;
  }

  @Override
  public String toString() {
    return "OffsetRange{"
        + "type=" + type + ", "
        + "source=" + source + ", "
        + "id=" + id + ", "
        + "offset=" + offset
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OffsetRange) {
      OffsetRange that = (OffsetRange) o;
      // Two Optionals are equal when both are empty or both hold equal strings, so ranges that
      // both lack an id still match.
      return this.type.equals(that.type())
          && this.source.equals(that.source())
          && this.id.equals(that.id())
          && this.offset.equals(that.offset());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= source.hashCode();
    h$ *= 1000003;
    // The hashCode of an empty Optional is 0, so an absent id adds nothing beyond the multiply.
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= offset.hashCode();
    return h$;
  }

}
