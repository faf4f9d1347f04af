/*
 * Represents one aggregation widget carried through a dashboard migration. It holds an id, a type,
 * an optional filter, a time range, a query, a set of streams, a set of stream categories and an
 * aggregation config. Instances are made only through the nested Builder, whose setters reject
 * null for every property except filter, and whose build() checks that all required ones were
 * supplied. The resulting object is read-only. Jackson serializes it through the annotated
 * accessors, and equals, hashCode and toString cover all eight properties.
 */
package org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import javax.annotation.Nullable;

import org.zennoren.plugins.views.migrations.V20191125144500_MigrateDashboardsToViewsSupport.viewwidgets.AggregationConfig;

final class AutoValue_AggregationWidget extends AggregationWidget {

  private final String id;

  private final String type;

  /**
   * Filter is the only property allowed to stay null. The Builder guarantees that the other seven
   * are non-null before the constructor runs.
   */
  @Nullable
  private final String filter;

  private final TimeRange timerange;

  private final ElasticsearchQueryString query;

  private final Set<String> streams;

  private final Set<String> streamCategories;

  private final AggregationConfig config;

  /**
   * The constructor is private, so the Builder is the only way to create an instance. It passes
   * values in unchecked because build() has already verified them.
   */
  private AutoValue_AggregationWidget(
      String id,
      String type,
      @Nullable String filter,
      TimeRange timerange,
      ElasticsearchQueryString query,
      Set<String> streams,
      Set<String> streamCategories,
      AggregationConfig config) {
    this.id = id;
    this.type = type;
    this.filter = filter;
    this.timerange = timerange;
    this.query = query;
    this.streams = streams;
    this.streamCategories = streamCategories;
    this.config = config;
  }

  @JsonProperty("id")
  @Override public String id() {
    return id;
  }

  @JsonProperty("type")
  @Override String type() {
    return type;
  }

  @JsonProperty("filter")
  @Nullable
  @Override String filter() {
    return filter;
  }

  @JsonProperty("timerange")
  @Override TimeRange timerange() {
    return timerange;
  }

  @JsonProperty("query")
  @Override ElasticsearchQueryString query() {
    return query;
  }

  @JsonProperty("streams")
  @Override Set<String> streams() {
    return streams;
  }

  /**
   * The JSON name stream_categories differs from the Java name, so changing this annotation
   * changes the serialized form.
   */
  @JsonProperty("stream_categories")
  @Override Set<String> streamCategories() {
    return streamCategories;
  }

  @JsonProperty("config")
  @Override public AggregationConfig config() {
    return config;
  }

  @Override
  public String toString() {
    return "AggregationWidget{"
        + "id=" + id + ", "
        + "type=" + type + ", "
        + "filter=" + filter + ", "
        + "timerange=" + timerange + ", "
        + "query=" + query + ", "
        + "streams=" + streams + ", "
        + "streamCategories=" + streamCategories + ", "
        + "config=" + config
        + "}";
  }

  @Override
  public boolean equals(@org.jspecify.annotations.Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AggregationWidget) {
      AggregationWidget that = (AggregationWidget) o;
      // Filter needs the null-safe comparison, while the rest can call equals directly because
      // they are never null.
      return this.id.equals(that.id())
          && this.type.equals(that.type())
          && (this.filter == null ? that.filter() == null : this.filter.equals(that.filter()))
          && this.timerange.equals(that.timerange())
          && this.query.equals(that.query())
          && this.streams.equals(that.streams())
          && this.streamCategories.equals(that.streamCategories())
          && this.config.equals(that.config());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    // A null filter contributes 0 to the hash, which keeps hashCode consistent with equals, since
    // equals treats two null filters as equal.
    h$ ^= (filter == null) ? 0 : filter.hashCode();
    h$ *= 1000003;
    h$ ^= timerange.hashCode();
    h$ *= 1000003;
    h$ ^= query.hashCode();
    h$ *= 1000003;
    h$ ^= streams.hashCode();
    h$ *= 1000003;
    h$ ^= streamCategories.hashCode();
    h$ *= 1000003;
    h$ ^= config.hashCode();
    return h$;
  }

  static final class Builder extends AggregationWidget.Builder {
    /**
     * Required fields start as null and stay null until their setter runs, and build() uses that
     * null as the "not yet set" marker.
     */
    private @org.jspecify.annotations.Nullable String id;
    private @org.jspecify.annotations.Nullable String type;
    /**
     * Unlike the other fields, filter has no null check in its setter. Passing null, or never
     * calling the setter, leaves the widget without a filter.
     */
    private String filter;
    private @org.jspecify.annotations.Nullable TimeRange timerange;
    private @org.jspecify.annotations.Nullable ElasticsearchQueryString query;
    private @org.jspecify.annotations.Nullable Set<String> streams;
    private @org.jspecify.annotations.Nullable Set<String> streamCategories;
    private @org.jspecify.annotations.Nullable AggregationConfig config;
    Builder() {
    }
    @Override
    public AggregationWidget.Builder id(String id) {
      // Null is rejected immediately, at the call that supplied it, rather than waiting for
      // build() to report the property as missing.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public AggregationWidget.Builder type(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public AggregationWidget.Builder filter(String filter) {
      this.filter = filter;
      return this;
    }
    @Override
    public AggregationWidget.Builder timerange(TimeRange timerange) {
      if (timerange == null) {
        throw new NullPointerException("Null timerange");
      }
      this.timerange = timerange;
      return this;
    }
    @Override
    AggregationWidget.Builder query(ElasticsearchQueryString query) {
      if (query == null) {
        throw new NullPointerException("Null query");
      }
      this.query = query;
      return this;
    }
    @Override
    public AggregationWidget.Builder streams(Set<String> streams) {
      if (streams == null) {
        throw new NullPointerException("Null streams");
      }
      this.streams = streams;
      return this;
    }
    @Override
    public AggregationWidget.Builder streamCategories(Set<String> streamCategories) {
      if (streamCategories == null) {
        throw new NullPointerException("Null streamCategories");
      }
      this.streamCategories = streamCategories;
      return this;
    }
    @Override
    public AggregationWidget.Builder config(AggregationConfig config) {
      if (config == null) {
        throw new NullPointerException("Null config");
      }
      this.config = config;
      return this;
    }
    @Override
    public AggregationWidget build() {
      // All seven required properties must be set. Filter is left out of this check because it may
      // be null.
      if (id != null
          && type != null
          && timerange != null
          && query != null
          && streams != null
          && streamCategories != null
          && config != null) {
        return new AutoValue_AggregationWidget(
            this.id,
            this.type,
            this.filter,
            this.timerange,
            this.query,
            this.streams,
            this.streamCategories,
            this.config);
      }
      // Every missing name is collected before failing, so one error lists them all. With id and
      // config unset, the message reads "Missing required properties: id config".
      StringBuilder missing = new StringBuilder();
      if (id == null) {
        missing.append(" id");
      }
      if (type == null) {
        missing.append(" type");
      }
      if (timerange == null) {
        missing.append(" timerange");
      }
      if (query == null) {
        missing.append(" query");
      }
      if (streams == null) {
        missing.append(" streams");
      }
      if (streamCategories == null) {
        missing.append(" streamCategories");
      }
      if (config == null) {
        missing.append(" config");
      }
      // Reached only when at least one required property is null, and no widget is created in that
      // case.
      throw new IllegalStateException("Missing required properties:" + missing);
    }
  }

}
