/*
 * Marker for sort specifications, holding the shared ascending/descending direction enum.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

public interface SortSpec {
    enum Direction {
        Ascending,
        Descending
    }
}
