/*
 * Models a dashboard as handled by the migration. It holds an optional database id, a title, a
 * description, an optional content pack, a creator, a creation time, a map of widget positions and
 * a list of widgets. The constructor rejects null for everything except id, so after construction
 * id() is the only accessor that can return null. Jackson maps the accessors to JSON names,
 * exposing widgetPositions as positions, and the mongojack annotations on id() tie it to the
 * document key. Equality and hashing compare all eight values.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.joda.time.DateTime;
import org.mongojack.Id;
import org.mongojack.ObjectId;

final class AutoValue_Dashboard extends Dashboard {

  /**
   * Id may be null, and equals and hashCode treat two null ids as equal.
   */
  @Nullable
  private final String id;

  private final String title;

  private final String description;

  /**
   * Absence of a content pack is expressed as an empty Optional, never as null, and the
   * constructor enforces this.
   */
  private final Optional<String> contentPack;

  private final String creatorUserId;

  private final DateTime createdAt;

  private final Map<String, WidgetPosition> widgetPositions;

  private final List<Widget> widgets;

  AutoValue_Dashboard(
      @Nullable String id,
      String title,
      String description,
      Optional<String> contentPack,
      String creatorUserId,
      DateTime createdAt,
      Map<String, WidgetPosition> widgetPositions,
      List<Widget> widgets) {
    // Id is stored without a check because it is the one nullable property.
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (contentPack == null) {
      throw new NullPointerException("Null contentPack");
    }
    this.contentPack = contentPack;
    if (creatorUserId == null) {
      throw new NullPointerException("Null creatorUserId");
    }
    this.creatorUserId = creatorUserId;
    if (createdAt == null) {
      throw new NullPointerException("Null createdAt");
    }
    this.createdAt = createdAt;
    if (widgetPositions == null) {
      throw new NullPointerException("Null widgetPositions");
    }
    this.widgetPositions = widgetPositions;
    if (widgets == null) {
      throw new NullPointerException("Null widgets");
    }
    this.widgets = widgets;
  }

  @JsonProperty("id")
  @Nullable
  @Id
  @ObjectId
  @Override public String id() {
    return id;
  }

  @JsonProperty("title")
  @Override String title() {
    return title;
  }

  @JsonProperty("description")
  @Override String description() {
    return description;
  }

  @JsonProperty("content_pack")
  @Override Optional<String> contentPack() {
    return contentPack;
  }

  @JsonProperty("creator_user_id")
  @Override String creatorUserId() {
    return creatorUserId;
  }

  @JsonProperty("created_at")
  @Override DateTime createdAt() {
    return createdAt;
  }

  /**
   * The serialized name is positions, not widget_positions, so JSON read into this type must use
   * that key for the map.
   */
  @JsonProperty("positions")
  @Override Map<String, WidgetPosition> widgetPositions() {
    return widgetPositions;
  }

  @JsonProperty("widgets")
  @Override List<Widget> widgets() {
    return widgets;
  }

  @Override
  public String toString() {
    return "Dashboard{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "description=" + description + ", "
        + "contentPack=" + contentPack + ", "
        + "creatorUserId=" + creatorUserId + ", "
        + "createdAt=" + createdAt + ", "
        + "widgetPositions=" + widgetPositions + ", "
        + "widgets=" + widgets
        + "}";
  }

  @Override
  public boolean equals(@org.jspecify.annotations.Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Dashboard) {
      Dashboard that = (Dashboard) o;
      // Id is compared null-safely, and the remaining seven fields are known to be non-null and
      // use equals directly. ContentPack compares Optionals, so two empty ones are equal.
      return (this.id == null ? that.id() == null : this.id.equals(that.id()))
          && this.title.equals(that.title())
          && this.description.equals(that.description())
          && this.contentPack.equals(that.contentPack())
          && this.creatorUserId.equals(that.creatorUserId())
          && this.createdAt.equals(that.createdAt())
          && this.widgetPositions.equals(that.widgetPositions())
          && this.widgets.equals(that.widgets());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null id adds 0, which keeps hashCode consistent with equals for dashboards that have no
    // id.
    h$ ^= (id == null) ? 0 : id.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= description.hashCode();
    h$ *= 1000003;
    h$ ^= contentPack.hashCode();
    h$ *= 1000003;
    h$ ^= creatorUserId.hashCode();
    h$ *= 1000003;
    h$ ^= createdAt.hashCode();
    h$ *= 1000003;
    h$ ^= widgetPositions.hashCode();
    h$ *= 1000003;
    h$ ^= widgets.hashCode();
    return h$;
  }

}
