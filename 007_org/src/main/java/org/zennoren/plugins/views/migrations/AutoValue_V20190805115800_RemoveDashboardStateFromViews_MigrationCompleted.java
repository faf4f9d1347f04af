/*
 * Records what a dashboard-state removal pass changed: the number of modified views and the ids of
 * those views. The object is immutable, and Jackson writes its two accessors as
 * modified_views_count and modified_view_ids. Equality and hashing cover exactly those two values.
 */
package org.zennoren.plugins.views.migrations;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import org.jspecify.annotations.Nullable;

final class AutoValue_V20190805115800_RemoveDashboardStateFromViews_MigrationCompleted extends V20190805115800_RemoveDashboardStateFromViews.MigrationCompleted {

  private final long modifiedViewsCount;

  private final Set<String> modifiedViewIds;

  AutoValue_V20190805115800_RemoveDashboardStateFromViews_MigrationCompleted(
      long modifiedViewsCount,
      Set<String> modifiedViewIds) {
    this.modifiedViewsCount = modifiedViewsCount;
    // Only the id set is checked, because the count is a primitive and cannot be null.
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
    // Any instance of the parent type qualifies and is compared through its accessors, so another
    // subclass holding the same values also counts as equal.
    if (o instanceof V20190805115800_RemoveDashboardStateFromViews.MigrationCompleted) {
      V20190805115800_RemoveDashboardStateFromViews.MigrationCompleted that = (V20190805115800_RemoveDashboardStateFromViews.MigrationCompleted) o;
      return this.modifiedViewsCount == that.modifiedViewsCount()
          && this.modifiedViewIds.equals(that.modifiedViewIds());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each step multiplies the running hash before XORing in the next value, so swapping the order
    // of count and ids would change the result.
    h$ *= 1000003;
    h$ ^= (int) ((modifiedViewsCount >>> 32) ^ modifiedViewsCount);
    h$ *= 1000003;
    h$ ^= modifiedViewIds.hashCode();
    return h$;
  }

}
