/*
 * Declares the shape of the logs collector's configuration. The Immutables processor generates
 * ImmutableLogsCollectorConfig from it, and Jackson deserializes into that class. The generated
 * factories and with-methods run validate on each new instance. A window in the future or in the
 * wrong order is therefore rejected when the config is built.
 */
package io.confluent.diagnostics.collect.logs;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import io.confluent.diagnostics.ConstructorStyle;
import io.confluent.diagnostics.collect.CollectorConfig;
import io.confluent.diagnostics.collect.CollectorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableLogsCollectorConfig.class)
@Value.Immutable
@ConstructorStyle
public abstract class LogsCollectorConfig implements CollectorConfig {

  @Override
  public abstract CollectorType getType();

  @JsonProperty("options")
  abstract @Nullable LogOptions getOptions();

  @JsonProperty("logDirectories")
  abstract Set<String> getLogDirectories();

  @Override
  public List<String> getDiagnosticsList() {
    // Returns a new mutable list in the set's iteration order, so callers can change it without
    // touching the config.
    return new ArrayList<>(this.getLogDirectories());
  }

  @VisibleForTesting
  public static LogsCollectorConfig create(
      final LogOptions logOptions,
      final List<String> logDirectories) {
    return ImmutableLogsCollectorConfig.of(CollectorType.LOGS,
        logOptions,
        logDirectories);
  }

  @Value.Check
  void validate() {
    // Throws IllegalArgumentException on failure. Null options skip both checks.
    Preconditions.checkArgument(getOptions() == null
            || getOptions().areTimestampsLessThanCurrentInstant(),
        "startTimestamp and endTimestamp should not be in the future i.e. they should be <= current time");

    Preconditions.checkArgument(getOptions() == null || getOptions().areTimestampsInOrder(),
        "startTimestamp should be before endTimestamp");
  }
}
