/*
 * Immutable aggregation widget for the dashboard migration, serialized under fixed JSON names.
 * Every property except filter is required at build time, and several accessors are
 * package-private but still written by Jackson because of @JsonProperty.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.auto.value.AutoValue;
import org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport.viewwidgets.AggregationConfig;

import javax.annotation.Nullable;
import java.util.Set;

@AutoValue
public abstract class AggregationWidget implements Widget {
    @JsonProperty("id")
    public abstract String id();

    @JsonProperty("type")
    abstract String type();

    /**
     * The only optional property; build accepts it unset or null.
     */
    @JsonProperty("filter")
    @Nullable
    abstract String filter();

    @JsonProperty("timerange")
    abstract TimeRange timerange();

    @JsonProperty("query")
    abstract ElasticsearchQueryString query();

    @JsonProperty("streams")
    abstract Set<String> streams();

    @JsonProperty("stream_categories")
    abstract Set<String> streamCategories();

    @JsonProperty("config")
    public abstract AggregationConfig config();

    public static Builder builder() {
        return new AutoValue_AggregationWidget.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder id(String id);

        public abstract Builder type(String type);

        public abstract Builder filter(@Nullable String filter);

        public abstract Builder timerange(TimeRange timerange);

        /**
         * Package-private, so only code in this package can set the query, and build fails without
         * it.
         */
        abstract Builder query(ElasticsearchQueryString query);

        public abstract Builder streams(Set<String> streams);

        public abstract Builder streamCategories(Set<String> streamCategories);

        public abstract Builder config(AggregationConfig config);

        public abstract AggregationWidget build();
    }
}
