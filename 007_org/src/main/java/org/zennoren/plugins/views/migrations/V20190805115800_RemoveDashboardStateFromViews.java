/*
 * Result record for the dashboard-state removal migration: a count of modified views and their
 * ids, under snake_case JSON names.
 */
package org.zennoren.plugins.views.migrations;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.auto.value.AutoValue;

import java.util.Set;

public class V20190805115800_RemoveDashboardStateFromViews {
    @AutoValue
    public abstract static class MigrationCompleted {
        @JsonProperty("modified_views_count")
        public abstract long modifiedViewsCount();

        @JsonProperty("modified_view_ids")
        public abstract Set<String> modifiedViewIds();

        /**
         * Jackson reads through this factory. AutoValue throws NullPointerException for a null id
         * set, while the primitive count has no null case.
         */
        @JsonCreator
        public static MigrationCompleted create(@JsonProperty("modified_views_count") long modifiedViewsCount,
                                                @JsonProperty("modified_view_ids") Set<String> modifiedViewIds) {
            return new AutoValue_V20190805115800_RemoveDashboardStateFromViews_MigrationCompleted(modifiedViewsCount, modifiedViewIds);
        }
    }
}
