package io.confluent.diagnostics.collect.metrics;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link MetricWithAttributes}.
 */
@Generated(from = "MetricWithAttributes", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
final class ImmutableMetricWithAttributes
    extends MetricWithAttributes {
  private final String metricName;
  private final ImmutableSet<String> attributes;

  private ImmutableMetricWithAttributes(String metricName, Iterable<String> attributes) {
    this.metricName = Objects.requireNonNull(metricName, "metricName");
    this.attributes = ImmutableSet.copyOf(attributes);
  }

  private ImmutableMetricWithAttributes(
      ImmutableMetricWithAttributes original,
      String metricName,
      ImmutableSet<String> attributes) {
    this.metricName = metricName;
    this.attributes = attributes;
  }

  /**
   * @return The value of the {@code metricName} attribute
   */
  @JsonProperty("metricName")
  @Override
  String getMetricName() {
    return metricName;
  }

  /**
   * @return The value of the {@code attributes} attribute
   */
  @JsonProperty("attributes")
  @Override
  ImmutableSet<String> getAttributes() {
    return attributes;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MetricWithAttributes#getMetricName() metricName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for metricName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMetricWithAttributes withMetricName(String value) {
    String newValue = Objects.requireNonNull(value, "metricName");
    if (this.metricName.equals(newValue)) return this;
    return new ImmutableMetricWithAttributes(this, newValue, this.attributes);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MetricWithAttributes#getAttributes() attributes}.
   * A new copy is always returned.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMetricWithAttributes withAttributes(String... elements) {
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return new ImmutableMetricWithAttributes(this, this.metricName, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MetricWithAttributes#getAttributes() attributes}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of attributes elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMetricWithAttributes withAttributes(Iterable<String> elements) {
    if (this.attributes == elements) return this;
    ImmutableSet<String> newValue = ImmutableSet.copyOf(elements);
    return new ImmutableMetricWithAttributes(this, this.metricName, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMetricWithAttributes} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMetricWithAttributes
        && equalTo(0, (ImmutableMetricWithAttributes) another);
  }

  private boolean equalTo(int synthetic, ImmutableMetricWithAttributes another) {
    return metricName.equals(another.metricName)
        && attributes.equals(another.attributes);
  }

  /**
   * Computes a hash code from attributes: {@code metricName}, {@code attributes}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + metricName.hashCode();
    h += (h << 5) + attributes.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MetricWithAttributes} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MetricWithAttributes")
        .omitNullValues()
        .add("metricName", metricName)
        .add("attributes", attributes)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MetricWithAttributes", generator = "Immutables")
  static final class Json extends MetricWithAttributes {
    @Nullable String metricName;
    @Nullable Set<String> attributes = ImmutableSet.of();
    @JsonProperty("metricName")
    public void setMetricName(String metricName) {
      this.metricName = metricName;
    }
    @JsonProperty("attributes")
    public void setAttributes(Set<String> attributes) {
      this.attributes = attributes;
    }
    @Override
    String getMetricName() { throw new UnsupportedOperationException(); }
    @Override
    Set<String> getAttributes() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMetricWithAttributes fromJson(Json json) {
    ImmutableMetricWithAttributes instance = (ImmutableMetricWithAttributes) of(json.metricName, json.attributes);
    return instance;
  }

  /**
   * Construct a new immutable {@code MetricWithAttributes} instance.
   * @param metricName The value for the {@code metricName} attribute
   * @param attributes The value for the {@code attributes} attribute
   * @return An immutable MetricWithAttributes instance
   */
  public static MetricWithAttributes of(String metricName, Set<String> attributes) {
    return of(metricName, (Iterable<String>) attributes);
  }

  /**
   * Construct a new immutable {@code MetricWithAttributes} instance.
   * @param metricName The value for the {@code metricName} attribute
   * @param attributes The value for the {@code attributes} attribute
   * @return An immutable MetricWithAttributes instance
   */
  public static MetricWithAttributes of(String metricName, Iterable<String> attributes) {
    return new ImmutableMetricWithAttributes(metricName, attributes);
  }

  /**
   * Creates an immutable copy of a {@link MetricWithAttributes} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MetricWithAttributes instance
   */
  public static MetricWithAttributes copyOf(MetricWithAttributes instance) {
    if (instance instanceof ImmutableMetricWithAttributes) {
      return (ImmutableMetricWithAttributes) instance;
    }
    return of(instance.getMetricName(), instance.getAttributes());
  }
}
