/*
 * Pairs a metric name with a set of attribute names. Jackson reads JSON into the generated
 * immutable class, and create builds instances through its factory.
 */
package io.confluent.diagnostics.collect.metrics;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.Set;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableMetricWithAttributes.class)
@ConstructorStyle
@Value.Immutable
abstract class MetricWithAttributes {

  abstract String getMetricName();

  abstract Set<String> getAttributes();

  public static MetricWithAttributes create(String metricName, Set<String> attributes) {
    return ImmutableMetricWithAttributes.of(metricName, attributes);
  }
}
