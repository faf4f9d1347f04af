package io.confluent.diagnostics.collect.metrics;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.confluent.diagnostics.collect.CollectorType;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link MetricsCollectorConfig}.
 * <p>
 * Use the static factory method to create immutable instances:
 * {@code ImmutableMetricsCollectorConfig.of()}.
 */
@Generated(from = "MetricsCollectorConfig", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
final class ImmutableMetricsCollectorConfig extends MetricsCollectorConfig {
  private final CollectorType type;
  private final Integer jmxPort;
  private final String jmxHost;
  private final Integer pollingIterations;
  private final Integer pollingIntervalInSeconds;
  private final @Nullable ImmutableList<String> metricNames;
  private final @Nullable ImmutableList<String> metricNamesToExclude;
  private final @Nullable ImmutableSet<MetricWithAttributes> excludeObjectNameAttributes;

  private ImmutableMetricsCollectorConfig(
      CollectorType type,
      Integer jmxPort,
      String jmxHost,
      Integer pollingIterations,
      Integer pollingIntervalInSeconds,
      @Nullable Iterable<String> metricNames,
      @Nullable Iterable<String> metricNamesToExclude,
      @Nullable Iterable<? extends MetricWithAttributes> excludeObjectNameAttributes) {
    this.type = Objects.requireNonNull(type, "type");
    this.jmxPort = Objects.requireNonNull(jmxPort, "jmxPort");
    this.jmxHost = Objects.requireNonNull(jmxHost, "jmxHost");
    this.pollingIterations = Objects.requireNonNull(pollingIterations, "pollingIterations");
    this.pollingIntervalInSeconds = Objects.requireNonNull(pollingIntervalInSeconds, "pollingIntervalInSeconds");
    this.metricNames = metricNames == null ? null : ImmutableList.copyOf(metricNames);
    this.metricNamesToExclude = metricNamesToExclude == null ? null : ImmutableList.copyOf(metricNamesToExclude);
    this.excludeObjectNameAttributes = excludeObjectNameAttributes == null ? null : ImmutableSet.copyOf(excludeObjectNameAttributes);
  }

  private ImmutableMetricsCollectorConfig(
      ImmutableMetricsCollectorConfig original,
      CollectorType type,
      Integer jmxPort,
      String jmxHost,
      Integer pollingIterations,
      Integer pollingIntervalInSeconds,
      @Nullable ImmutableList<String> metricNames,
      @Nullable ImmutableList<String> metricNamesToExclude,
      @Nullable ImmutableSet<MetricWithAttributes> excludeObjectNameAttributes) {
    this.type = type;
    this.jmxPort = jmxPort;
    this.jmxHost = jmxHost;
    this.pollingIterations = pollingIterations;
    this.pollingIntervalInSeconds = pollingIntervalInSeconds;
    this.metricNames = metricNames;
    this.metricNamesToExclude = metricNamesToExclude;
    this.excludeObjectNameAttributes = excludeObjectNameAttributes;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @Override
  public CollectorType getType() {
    return type;
  }

  /**
   * @return The value of the {@code jmxPort} attribute
   */
  @JsonProperty("jmxPort")
  @Override
  public Integer getJmxPort() {
    return jmxPort;
  }

  /**
   * @return The value of the {@code jmxHost} attribute
   */
  @JsonProperty("jmxHost")
  @Override
  public String getJmxHost() {
    return jmxHost;
  }

  /**
   * @return The value of the {@code pollingIterations} attribute
   */
  @JsonProperty("pollingIterations")
  @Override
  public Integer getPollingIterations() {
    return pollingIterations;
  }

  /**
   * @return The value of the {@code pollingIntervalInSeconds} attribute
   */
  @JsonProperty("pollingIntervalInSeconds")
  @Override
  public Integer getPollingIntervalInSeconds() {
    return pollingIntervalInSeconds;
  }

  /**
   * @return The value of the {@code metricNames} attribute
   */
  @JsonProperty("include")
  @Override
  @Nullable ImmutableList<String> getMetricNames() {
    return metricNames;
  }

  /**
   * @return The value of the {@code metricNamesToExclude} attribute
   */
  @JsonProperty("excludeMetricNames")
  @Override
  @Nullable ImmutableList<String> getMetricNamesToExclude() {
    return metricNamesToExclude;
  }

  /**
   * @return The value of the {@code excludeObjectNameAttributes} attribute
   */
  @JsonProperty("excludeMetricAttributes")
  @Override
  @Nullable ImmutableSet<MetricWithAttributes> getExcludeObjectNameAttributes() {
    return excludeObjectNameAttributes;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MetricsCollectorConfig#getType() type} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withType(CollectorType value) {
    CollectorType newValue = Objects.requireNonNull(value, "type");
    if (this.type == newValue) return this;
    return validate(new ImmutableMetricsCollectorConfig(this, newValue, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, this.metricNames, this.metricNamesToExclude, this.excludeObjectNameAttributes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MetricsCollectorConfig#getJmxPort() jmxPort} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jmxPort
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withJmxPort(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "jmxPort");
    if (this.jmxPort.equals(newValue)) return this;
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, newValue, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, this.metricNames, this.metricNamesToExclude, this.excludeObjectNameAttributes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MetricsCollectorConfig#getJmxHost() jmxHost} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jmxHost
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withJmxHost(String value) {
    String newValue = Objects.requireNonNull(value, "jmxHost");
    if (this.jmxHost.equals(newValue)) return this;
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, newValue, this.pollingIterations, this.pollingIntervalInSeconds, this.metricNames, this.metricNamesToExclude, this.excludeObjectNameAttributes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MetricsCollectorConfig#getPollingIterations() pollingIterations} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pollingIterations
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withPollingIterations(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "pollingIterations");
    if (this.pollingIterations.equals(newValue)) return this;
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, newValue, this.pollingIntervalInSeconds, this.metricNames, this.metricNamesToExclude, this.excludeObjectNameAttributes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MetricsCollectorConfig#getPollingIntervalInSeconds() pollingIntervalInSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pollingIntervalInSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withPollingIntervalInSeconds(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "pollingIntervalInSeconds");
    if (this.pollingIntervalInSeconds.equals(newValue)) return this;
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, newValue, this.metricNames, this.metricNamesToExclude, this.excludeObjectNameAttributes));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MetricsCollectorConfig#getMetricNames() metricNames}.
   * @param elements The elements for metricNames
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withMetricNames(@Nullable String... elements) {
    if (elements == null) return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, null, this.metricNamesToExclude, this.excludeObjectNameAttributes));
    ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, newValue, this.metricNamesToExclude, this.excludeObjectNameAttributes));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MetricsCollectorConfig#getMetricNames() metricNames}.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param elements An iterable of metricNames elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withMetricNames(@Nullable Iterable<String> elements) {
    if (this.metricNames == elements) return this;
    ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, newValue, this.metricNamesToExclude, this.excludeObjectNameAttributes));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MetricsCollectorConfig#getMetricNamesToExclude() metricNamesToExclude}.
   * @param elements The elements for metricNamesToExclude
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withMetricNamesToExclude(@Nullable String... elements) {
    if (elements == null) return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, this.metricNames, null, this.excludeObjectNameAttributes));
    ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, this.metricNames, newValue, this.excludeObjectNameAttributes));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MetricsCollectorConfig#getMetricNamesToExclude() metricNamesToExclude}.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param elements An iterable of metricNamesToExclude elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withMetricNamesToExclude(@Nullable Iterable<String> elements) {
    if (this.metricNamesToExclude == elements) return this;
    ImmutableList<String> newValue = elements == null ? null : ImmutableList.copyOf(elements);
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, this.metricNames, newValue, this.excludeObjectNameAttributes));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MetricsCollectorConfig#getExcludeObjectNameAttributes() excludeObjectNameAttributes}.
   * @param elements The elements for excludeObjectNameAttributes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withExcludeObjectNameAttributes(@Nullable MetricWithAttributes... elements) {
    if (elements == null) return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, this.metricNames, this.metricNamesToExclude, null));
    ImmutableSet<MetricWithAttributes> newValue = elements == null ? null : ImmutableSet.copyOf(elements);
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, this.metricNames, this.metricNamesToExclude, newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MetricsCollectorConfig#getExcludeObjectNameAttributes() excludeObjectNameAttributes}.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param elements An iterable of excludeObjectNameAttributes elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMetricsCollectorConfig withExcludeObjectNameAttributes(@Nullable Iterable<? extends MetricWithAttributes> elements) {
    if (this.excludeObjectNameAttributes == elements) return this;
    ImmutableSet<MetricWithAttributes> newValue = elements == null ? null : ImmutableSet.copyOf(elements);
    return validate(new ImmutableMetricsCollectorConfig(this, this.type, this.jmxPort, this.jmxHost, this.pollingIterations, this.pollingIntervalInSeconds, this.metricNames, this.metricNamesToExclude, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMetricsCollectorConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMetricsCollectorConfig
        && equalTo(0, (ImmutableMetricsCollectorConfig) another);
  }

  private boolean equalTo(int synthetic, ImmutableMetricsCollectorConfig another) {
    return type.equals(another.type)
        && jmxPort.equals(another.jmxPort)
        && jmxHost.equals(another.jmxHost)
        && pollingIterations.equals(another.pollingIterations)
        && pollingIntervalInSeconds.equals(another.pollingIntervalInSeconds)
        && Objects.equals(metricNames, another.metricNames)
        && Objects.equals(metricNamesToExclude, another.metricNamesToExclude)
        && Objects.equals(excludeObjectNameAttributes, another.excludeObjectNameAttributes);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code jmxPort}, {@code jmxHost}, {@code pollingIterations}, {@code pollingIntervalInSeconds}, {@code metricNames}, {@code metricNamesToExclude}, {@code excludeObjectNameAttributes}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + jmxPort.hashCode();
    h += (h << 5) + jmxHost.hashCode();
    h += (h << 5) + pollingIterations.hashCode();
    h += (h << 5) + pollingIntervalInSeconds.hashCode();
    h += (h << 5) + Objects.hashCode(metricNames);
    h += (h << 5) + Objects.hashCode(metricNamesToExclude);
    h += (h << 5) + Objects.hashCode(excludeObjectNameAttributes);
    return h;
  }

  /**
   * Prints the immutable value {@code MetricsCollectorConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MetricsCollectorConfig")
        .omitNullValues()
        .add("type", type)
        .add("jmxPort", jmxPort)
        .add("jmxHost", jmxHost)
        .add("pollingIterations", pollingIterations)
        .add("pollingIntervalInSeconds", pollingIntervalInSeconds)
        .add("metricNames", metricNames)
        .add("metricNamesToExclude", metricNamesToExclude)
        .add("excludeObjectNameAttributes", excludeObjectNameAttributes)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MetricsCollectorConfig", generator = "Immutables")
  static final class Json extends MetricsCollectorConfig {
    @Nullable CollectorType type;
    @Nullable Integer jmxPort;
    @Nullable String jmxHost;
    @Nullable Integer pollingIterations;
    @Nullable Integer pollingIntervalInSeconds;
    @Nullable List<String> metricNames = null;
    @Nullable List<String> metricNamesToExclude = null;
    @Nullable Set<MetricWithAttributes> excludeObjectNameAttributes = null;
    @JsonProperty("type")
    public void setType(CollectorType type) {
      this.type = type;
    }
    @JsonProperty("jmxPort")
    public void setJmxPort(Integer jmxPort) {
      this.jmxPort = jmxPort;
    }
    @JsonProperty("jmxHost")
    public void setJmxHost(String jmxHost) {
      this.jmxHost = jmxHost;
    }
    @JsonProperty("pollingIterations")
    public void setPollingIterations(Integer pollingIterations) {
      this.pollingIterations = pollingIterations;
    }
    @JsonProperty("pollingIntervalInSeconds")
    public void setPollingIntervalInSeconds(Integer pollingIntervalInSeconds) {
      this.pollingIntervalInSeconds = pollingIntervalInSeconds;
    }
    @JsonProperty("include")
    public void setMetricNames(@Nullable List<String> metricNames) {
      this.metricNames = metricNames;
    }
    @JsonProperty("excludeMetricNames")
    public void setMetricNamesToExclude(@Nullable List<String> metricNamesToExclude) {
      this.metricNamesToExclude = metricNamesToExclude;
    }
    @JsonProperty("excludeMetricAttributes")
    public void setExcludeObjectNameAttributes(@Nullable Set<MetricWithAttributes> excludeObjectNameAttributes) {
      this.excludeObjectNameAttributes = excludeObjectNameAttributes;
    }
    @Override
    public CollectorType getType() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getJmxPort() { throw new UnsupportedOperationException(); }
    @Override
    public String getJmxHost() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getPollingIterations() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getPollingIntervalInSeconds() { throw new UnsupportedOperationException(); }
    @Override
    List<String> getMetricNames() { throw new UnsupportedOperationException(); }
    @Override
    List<String> getMetricNamesToExclude() { throw new UnsupportedOperationException(); }
    @Override
    Set<MetricWithAttributes> getExcludeObjectNameAttributes() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMetricsCollectorConfig fromJson(Json json) {
    ImmutableMetricsCollectorConfig instance = (ImmutableMetricsCollectorConfig) of(json.type, json.jmxPort, json.jmxHost, json.pollingIterations, json.pollingIntervalInSeconds, json.metricNames, json.metricNamesToExclude, json.excludeObjectNameAttributes);
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link MetricsCollectorConfig} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MetricsCollectorConfig instance
   */
  public static MetricsCollectorConfig copyOf(MetricsCollectorConfig instance) {
    if (instance instanceof ImmutableMetricsCollectorConfig) {
      return (ImmutableMetricsCollectorConfig) instance;
    }
    return of(instance.getType(), instance.getJmxPort(), instance.getJmxHost(), instance.getPollingIterations(),
        instance.getPollingIntervalInSeconds(), instance.getMetricNames(), instance.getMetricNamesToExclude(),
        instance.getExcludeObjectNameAttributes());
  }

  /**
   * Construct a new immutable {@code MetricsCollectorConfig} instance.
   * @param type The value for the {@code type} attribute
   * @param jmxPort The value for the {@code jmxPort} attribute
   * @param jmxHost The value for the {@code jmxHost} attribute
   * @param pollingIterations The value for the {@code pollingIterations} attribute
   * @param pollingIntervalInSeconds The value for the {@code pollingIntervalInSeconds} attribute
   * @param metricNames The value for the {@code metricNames} attribute
   * @param metricNamesToExclude The value for the {@code metricNamesToExclude} attribute
   * @param excludeObjectNameAttributes The value for the {@code excludeObjectNameAttributes} attribute
   * @return An immutable MetricsCollectorConfig instance
   */
  public static MetricsCollectorConfig of(CollectorType type, Integer jmxPort, String jmxHost, Integer pollingIterations, Integer pollingIntervalInSeconds, @Nullable List<String> metricNames, @Nullable List<String> metricNamesToExclude, @Nullable Set<MetricWithAttributes> excludeObjectNameAttributes) {
    return of(type, jmxPort, jmxHost, pollingIterations, pollingIntervalInSeconds, (Iterable<String>) metricNames, (Iterable<String>) metricNamesToExclude, (Iterable<? extends MetricWithAttributes>) excludeObjectNameAttributes);
  }

  /**
   * Construct a new immutable {@code MetricsCollectorConfig} instance.
   * @param type The value for the {@code type} attribute
   * @param jmxPort The value for the {@code jmxPort} attribute
   * @param jmxHost The value for the {@code jmxHost} attribute
   * @param pollingIterations The value for the {@code pollingIterations} attribute
   * @param pollingIntervalInSeconds The value for the {@code pollingIntervalInSeconds} attribute
   * @param metricNames The value for the {@code metricNames} attribute
   * @param metricNamesToExclude The value for the {@code metricNamesToExclude} attribute
   * @param excludeObjectNameAttributes The value for the {@code excludeObjectNameAttributes} attribute
   * @return An immutable MetricsCollectorConfig instance
   */
  public static MetricsCollectorConfig of(CollectorType type, Integer jmxPort, String jmxHost, Integer pollingIterations, Integer pollingIntervalInSeconds, @Nullable Iterable<String> metricNames, @Nullable Iterable<String> metricNamesToExclude, @Nullable Iterable<? extends MetricWithAttributes> excludeObjectNameAttributes) {
    return validate(new ImmutableMetricsCollectorConfig(type, jmxPort, jmxHost, pollingIterations, pollingIntervalInSeconds, metricNames, metricNamesToExclude, excludeObjectNameAttributes));
  }

  private static ImmutableMetricsCollectorConfig validate(ImmutableMetricsCollectorConfig instance) {
    instance.validate();
    return instance;
  }
}
