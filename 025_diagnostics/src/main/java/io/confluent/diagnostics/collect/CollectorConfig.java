/*
 * Base type for collector settings read from YAML or JSON. Jackson reads the "type" property to
 * choose one of four config classes: "shell", "logs", "metrics" or "properties". Because the
 * property already exists and stays visible, the subtype can also read it.
 */
package io.confluent.diagnostics.collect;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.Preconditions;

import io.confluent.diagnostics.collect.logs.LogsCollectorConfig;
import io.confluent.diagnostics.collect.metrics.MetricsCollectorConfig;
import io.confluent.diagnostics.collect.properties.PropertiesCollectorConfig;
import io.confluent.diagnostics.collect.shell.ShellCommandCollectorConfig;

import java.util.List;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    visible = true,
    property = "type"
)
@JsonSubTypes({
    @JsonSubTypes.Type(name = "shell", value = ShellCommandCollectorConfig.class),
    @JsonSubTypes.Type(name = "logs", value = LogsCollectorConfig.class),
    @JsonSubTypes.Type(name = "metrics", value = MetricsCollectorConfig.class),
    @JsonSubTypes.Type(name = "properties", value = PropertiesCollectorConfig.class)
})
public interface CollectorConfig {
  CollectorType getType();

  // Excluded from serialization, so it never appears in written config output.
  @JsonIgnore
  List<String> getDiagnosticsList();

  // A null number throws NullPointerException on unboxing; zero or a negative value throws
  // IllegalArgumentException, for example "timeout: 0 is invalid. timeout must be positive" for
  // name "timeout".
  default void validateIfPositiveInteger(Integer numberToBeChecked, String valueOrPropertyName) {
    Preconditions.checkArgument(
            numberToBeChecked > 0,
            String.format("%s: %d is invalid. %s must be positive", valueOrPropertyName, numberToBeChecked, valueOrPropertyName));
  }
}
