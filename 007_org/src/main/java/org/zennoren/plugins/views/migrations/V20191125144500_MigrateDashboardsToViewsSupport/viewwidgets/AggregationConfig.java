/*
 * Empty marker type for the config property of an aggregation widget.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport.viewwidgets;

public interface AggregationConfig {
}
