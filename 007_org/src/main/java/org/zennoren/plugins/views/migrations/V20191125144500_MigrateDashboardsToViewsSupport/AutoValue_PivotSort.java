/*
 * Holds one sort specification: a sort type, the name of the field to sort by, and a direction of
 * type SortSpec.Direction. All three are required, and the constructor rejects null for each. The
 * immutable result is serialized by Jackson under type, field and direction, and it is compared by
 * value.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jspecify.annotations.Nullable;

final class AutoValue_PivotSort extends PivotSort {

  private final String type;

  private final String field;

  private final SortSpec.Direction direction;

  AutoValue_PivotSort(
      String type,
      String field,
      SortSpec.Direction direction) {
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (field == null) {
      throw new NullPointerException("Null field");
    }
    this.field = field;
    // A missing direction fails here rather than producing a PivotSort whose equals and hashCode
    // would throw on it.
    if (direction == null) {
      throw new NullPointerException("Null direction");
    }
    this.direction = direction;
  }

  @JsonProperty("type")
  @Override public String type() {
    return type;
  }

  @JsonProperty("field")
  @Override public String field() {
    return field;
  }

  @JsonProperty("direction")
  @Override public SortSpec.Direction direction() {
    return direction;
  }

  @Override
  public String toString() {
    return "PivotSort{"
        + "type=" + type + ", "
        + "field=" + field + ", "
        + "direction=" + direction
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PivotSort) {
      PivotSort that = (PivotSort) o;
      // All three fields are compared, so the same field sorted in opposite directions gives two
      // unequal sorts.
      return this.type.equals(that.type())
          && this.field.equals(that.field())
          && this.direction.equals(that.direction());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= field.hashCode();
    h$ *= 1000003;
    h$ ^= direction.hashCode();
    return h$;
  }

}
