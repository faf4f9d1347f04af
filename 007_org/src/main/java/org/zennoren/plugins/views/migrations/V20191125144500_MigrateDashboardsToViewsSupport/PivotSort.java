/*
 * Immutable sort on one field in one direction, readable from JSON through its annotated factory.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PivotSort implements SortSpec {
    @JsonProperty("type")
    public abstract String type();

    @JsonProperty("field")
    public abstract String field();

    /**
     * Jackson writes the enum constant's name by default, so the JSON holds Ascending or
     * Descending.
     */
    @JsonProperty("direction")
    public abstract SortSpec.Direction direction();

    /**
     * All three arguments are required; a null makes the AutoValue constructor throw
     * NullPointerException.
     */
    @JsonCreator
    public static PivotSort create(@JsonProperty("type") String type,
                                   @JsonProperty("field") String field,
                                   @JsonProperty("direction") SortSpec.Direction direction) {
        return new AutoValue_PivotSort(type, field, direction);
    }
}
