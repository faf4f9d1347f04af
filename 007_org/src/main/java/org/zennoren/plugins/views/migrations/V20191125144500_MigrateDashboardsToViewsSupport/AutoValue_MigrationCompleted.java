/*
 * Summarizes a dashboard migration as a set of migrated dashboard ids and a map from string keys
 * to sets of widget-related ids. Both values are required and are immutable after construction.
 * Jackson serializes them as migrated_dashboard_ids and widget_migration_ids, and they are
 * compared by value.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

final class AutoValue_MigrationCompleted extends MigrationCompleted {

  private final Set<String> migratedDashboardIds;

  private final Map<String, Set<String>> widgetMigrationIds;

  AutoValue_MigrationCompleted(
      Set<String> migratedDashboardIds,
      Map<String, Set<String>> widgetMigrationIds) {
    if (migratedDashboardIds == null) {
      throw new NullPointerException("Null migratedDashboardIds");
    }
    this.migratedDashboardIds = migratedDashboardIds;
    // Null is refused for the map just as for the set, while an empty map or an empty set is
    // accepted.
    if (widgetMigrationIds == null) {
      throw new NullPointerException("Null widgetMigrationIds");
    }
    this.widgetMigrationIds = widgetMigrationIds;
  }

  @JsonProperty("migrated_dashboard_ids")
  @Override public Set<String> migratedDashboardIds() {
    return migratedDashboardIds;
  }

  @JsonProperty("widget_migration_ids")
  @Override public Map<String, Set<String>> widgetMigrationIds() {
    return widgetMigrationIds;
  }

  @Override
  public String toString() {
    return "MigrationCompleted{"
        + "migratedDashboardIds=" + migratedDashboardIds + ", "
        + "widgetMigrationIds=" + widgetMigrationIds
        + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MigrationCompleted) {
      MigrationCompleted that = (MigrationCompleted) o;
      // Map equality compares keys and their sets entry by entry, so iteration order does not
      // matter. Any instance of the parent type can match.
      return this.migratedDashboardIds.equals(that.migratedDashboardIds())
          && this.widgetMigrationIds.equals(that.widgetMigrationIds());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= migratedDashboardIds.hashCode();
    h$ *= 1000003;
    h$ ^= widgetMigrationIds.hashCode();
    return h$;
  }

}
