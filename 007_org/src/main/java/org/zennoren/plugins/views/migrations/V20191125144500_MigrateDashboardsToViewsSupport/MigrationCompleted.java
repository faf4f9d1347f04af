/*
 * Outcome of the dashboards-to-views migration: migrated dashboard ids and a map from string keys
 * to sets of ids.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.auto.value.AutoValue;

import java.util.Map;
import java.util.Set;

@AutoValue
public abstract class MigrationCompleted {
    @JsonProperty("migrated_dashboard_ids")
    public abstract Set<String> migratedDashboardIds();

    @JsonProperty("widget_migration_ids")
    public abstract Map<String, Set<String>> widgetMigrationIds();

    public static MigrationCompleted create(Set<String> migratedDashboardIds, Map<String, Set<String>> widgetMigrationIds) {
        return new AutoValue_MigrationCompleted(migratedDashboardIds, widgetMigrationIds);
    }
}
