/*
 * Immutable offset range given by type, source, optional id and an offset kept as text.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.auto.value.AutoValue;

import java.util.Optional;

@AutoValue
public abstract class OffsetRange {
    @JsonProperty
    public abstract String type();

    @JsonProperty
    public abstract String source();

    /**
     * Must be a non-null Optional; an absent id is Optional.empty().
     */
    @JsonProperty
    public abstract Optional<String> id();

    @JsonProperty
    public abstract String offset();

    public static OffsetRange create(String type, String source, Optional<String> id, String offset) {
        return new AutoValue_OffsetRange(type, source, id, offset);
    }
}
