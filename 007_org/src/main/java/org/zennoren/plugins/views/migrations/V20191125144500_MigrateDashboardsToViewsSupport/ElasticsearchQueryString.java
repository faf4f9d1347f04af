/*
 * Query value whose type the factory fixes to "elasticsearch", so only the query text varies.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ElasticsearchQueryString {
    @JsonProperty
    abstract String type();

    @JsonProperty
    abstract String queryString();

    static ElasticsearchQueryString create(String query) {
        return new AutoValue_ElasticsearchQueryString("elasticsearch", query);
    }
}
