/*
 * Holds the result of a migration run as an immutable pair: how many views were changed and the
 * set of their ids. Both values are set once in the constructor. Jackson serializes the accessors
 * under snake_case names. Two results with the same count and the same ids are equal.
 */
package org.zennoren.plugins.views.migrations;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import org.jspecify.annotations.Nullable;

final class AutoValue_V20190127111728_MigrateWidgetFormatSettings_MigrationCompleted extends V20190127111728_MigrateWidgetFormatSettings.MigrationCompleted {

  private final long modifiedViewsCount;

  private final Set<String> modifiedViewIds;

  AutoValue_V20190127111728_MigrateWidgetFormatSettings_MigrationCompleted(
      long modifiedViewsCount,
      Set<String> modifiedViewIds) {
    this.modifiedViewsCount = modifiedViewsCount;
    // A null set is rejected here, so equals and hashCode can call methods on it without checks.
    if (modifiedViewIds == null) {
      throw new NullPointerException("Null modifiedViewIds");
    }
    this.modifiedViewIds = modifiedViewIds;
  }

  @JsonProperty("modified_views_count")
  @Override public long modifiedViewsCount() {
    return modifiedViewsCount;
  }

  @JsonProperty("modified_view_ids")
  @Override public Set<String> modifiedViewIds() {
    return modifiedViewIds;
  }

  @Override
  public String toString() {
    return "MigrationCompleted{"
        + "modifiedViewsCount=" + modifiedViewsCount + ", "
        + "modifiedViewIds=" + modifiedViewIds
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof V20190127111728_MigrateWidgetFormatSettings.MigrationCompleted) {
      V20190127111728_MigrateWidgetFormatSettings.MigrationCompleted that = (V20190127111728_MigrateWidgetFormatSettings.MigrationCompleted) o;
      return this.modifiedViewsCount == that.modifiedViewsCount()
          && this.modifiedViewIds.equals(that.modifiedViewIds());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Folds the 64-bit count into an int by XORing its high and low halves. A count of 5 hashes as
    // 5, while 2^32+1 folds to 0.
    h$ ^= (int) ((modifiedViewsCount >>> 32) ^ modifiedViewsCount);
    h$ *= 1000003;
    h$ ^= modifiedViewIds.hashCode();
    return h$;
  }

}
