/*
 * Immutable, fully resolved component: it keeps the identifying fields of a BasicComponent and
 * adds the log4j directories as a set and a data directory read from the component's
 * configuration. ConfigLoader builds one per BasicComponent through the first create method, and a
 * check rejects negative process ids whenever an instance is built.
 */
package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Preconditions;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/** Component with all properties. */
@JsonDeserialize(as = ImmutableComponent.class)
@ConstructorStyle
@Value.Immutable
public abstract class Component {

  @JsonProperty(value = "name")
  public abstract String getName();

  @Nullable
  @JsonProperty(value = "processId")
  public abstract Integer getPid();

  @Nullable
  @JsonProperty(value = "log4jConfigurationFile")
  public abstract String getLog4jConfigurationFile();

  @Nullable
  public abstract Integer getJmxPort();

  @Nullable
  public abstract String getJmxHost();

  @Nullable
  @JsonProperty(value = "componentConfigurationFile")
  public abstract String getComponentConfigurationFile();

  @Nullable
  public abstract Set<String> getLog4jDirectories();

  @Nullable
  @JsonProperty(value = "dataDirectory")
  public abstract String getDataDirectory();

  /**
   * Lowercases the name, so "Kafka" becomes "kafka", and stores kafkaLogDir as the data directory;
   * the list of log directories becomes a set, so ["/var/log/kafka", "/var/log/kafka"] is kept
   * only once.
   */
  public static Component create(BasicComponent basicComponent, String kafkaLogDir) {
    return ImmutableComponent.of(
        basicComponent.getName().toLowerCase(),
        basicComponent.getPid(),
        basicComponent.getLog4jConfigurationFile(),
        basicComponent.getJmxPort(),
        basicComponent.getJmxHost(),
        basicComponent.getComponentConfigurationFile(),
        basicComponent.getLog4jLogDirectories(),
        kafkaLogDir);
  }

  /**
   * Unlike the other create, this one keeps the name exactly as given.
   */
  public static Component create(
      String name,
      Integer pid,
      String log4jConfigFile,
      Integer jmxPort,
      String jmxHost,
      String componentConfigFile,
      List<String> log4jDirectories,
      String kafkaLogDir) {
    return ImmutableComponent.of(
        name,
        pid,
        log4jConfigFile,
        jmxPort,
        jmxHost,
        componentConfigFile,
        log4jDirectories,
        kafkaLogDir);
  }

  /**
   * Null pids pass; a pid of -1 makes Preconditions throw IllegalArgumentException with the
   * formatted message.
   */
  @Value.Check
  void validate() {
    Preconditions.checkArgument(
        getPid() == null || getPid() >= 0,
        String.format("processId: %d is invalid. processId must be non-negative", getPid()));
  }
}
