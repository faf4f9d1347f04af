/*
 * Immutable snapshot of a dashboard document read from MongoDB for the migration, holding its
 * metadata, a string-keyed positions map and its widget list.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.auto.value.AutoValue;
import jakarta.annotation.Nullable;
import org.joda.time.DateTime;
import org.mongojack.Id;
import org.mongojack.ObjectId;

import java.util.List;
import java.util.Map;
import java.util.Optional;

@AutoValue
public abstract class Dashboard {
    /**
     * Nullable, so a dashboard can be built before it has an id; mongojack maps it to the
     * document's _id stored as an ObjectId.
     */
    @JsonProperty("id")
    @Nullable
    @Id
    @ObjectId
    public abstract String id();

    @JsonProperty("title")
    abstract String title();

    @JsonProperty("description")
    abstract String description();

    /**
     * The Optional itself must be non-null; a missing content pack is Optional.empty().
     */
    @JsonProperty("content_pack")
    abstract Optional<String> contentPack();

    @JsonProperty("creator_user_id")
    abstract String creatorUserId();

    @JsonProperty("created_at")
    abstract DateTime createdAt();

    @JsonProperty("positions")
    abstract Map<String, WidgetPosition> widgetPositions();

    @JsonProperty("widgets")
    abstract List<Widget> widgets();

    /**
     * Package-private factory; a null for any argument but id makes the AutoValue constructor
     * throw NullPointerException.
     */
    static Dashboard create(@Nullable String id, String title, String description, Optional<String> contentPack,
                            String creatorUserId, DateTime createdAt, Map<String, WidgetPosition> widgetPositions,
                            List<Widget> widgets) {
        return new AutoValue_Dashboard(id, title, description, contentPack, creatorUserId, createdAt, widgetPositions, widgets);
    }
}
