/*
 * Describes the settings for metrics collection: the JMX host and port, how many polls to take and
 * how far apart, plus optional include and exclude filters. Jackson reads it into the generated
 * immutable implementation, and the check method rejects values at construction time.
 */
package io.confluent.diagnostics.collect.metrics;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.annotations.VisibleForTesting;

import io.confluent.diagnostics.ConstructorStyle;
import io.confluent.diagnostics.collect.CollectorConfig;
import io.confluent.diagnostics.collect.CollectorType;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableMetricsCollectorConfig.class)
@Value.Immutable
@ConstructorStyle
public abstract class MetricsCollectorConfig implements CollectorConfig {

  @Override
  public abstract CollectorType getType();

  public abstract Integer getJmxPort();

  public abstract String getJmxHost();

  public abstract Integer getPollingIterations();

  public abstract Integer getPollingIntervalInSeconds();

  /**
   * Read from the "include" key; null when that key is absent.
   */
  @JsonProperty(value = "include")
  @Nullable
  abstract List<String> getMetricNames();

  @Nullable
  @JsonProperty(value = "excludeMetricNames")
  abstract List<String> getMetricNamesToExclude();

  @Nullable
  @JsonProperty(value = "excludeMetricAttributes")
  abstract Set<MetricWithAttributes> getExcludeObjectNameAttributes();

  @Override
  public List<String> getDiagnosticsList() {
    // The included metric names stand as this collector's diagnostics list, and the result may be
    // null.
    return getMetricNames();
  }

  @VisibleForTesting
  public static MetricsCollectorConfig create(Integer jmxPort,
                                              String jmxHost,
                                              Integer pollingIterations,
                                              Integer pollingIntervalInSeconds,
                                              List<String> metricNames,
                                              List<String> metricNamesToExclude,
                                              Set<MetricWithAttributes> excludeObjectNameAttributes) {
    // The values go in by position, in the order the attributes are declared, with the type fixed
    // to METRICS.
    return ImmutableMetricsCollectorConfig.of(
        CollectorType.METRICS,
        jmxPort,
        jmxHost,
        pollingIterations,
        pollingIntervalInSeconds,
        metricNames,
        metricNamesToExclude,
        excludeObjectNameAttributes
    );
  }

  /**
   * Runs whenever an instance is built, whether by Jackson or by create(), so a non-positive port,
   * iteration count or interval never reaches the collector.
   */
  @Value.Check
  void validate() {
    validateIfPositiveInteger(getJmxPort(), "jmxPort");
    validateIfPositiveInteger(getPollingIterations(), "pollingIterations");
    validateIfPositiveInteger(getPollingIntervalInSeconds(), "pollingIntervalInSeconds");
  }
}
