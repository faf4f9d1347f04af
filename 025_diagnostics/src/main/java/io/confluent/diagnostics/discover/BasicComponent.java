/*
 * Immutable record of one component to examine: the name is required, while the process id, log4j
 * files, JMX endpoint and configuration file may each be null. Jackson deserializes it into
 * ImmutableBasicComponent, and the two create methods fill it positionally, with the shorter one
 * leaving the process and JMX fields empty.
 */
package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.List;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Basic properties needed to identify a component.
 * * Property stored as Nullable are optional(we can get other data if those props are not present),
 * remaining props of type String are required.
 *
 */
@JsonDeserialize(as = ImmutableBasicComponent.class)
@ConstructorStyle
@Value.Immutable
public abstract class BasicComponent {

  @JsonProperty(value = "name")
  public abstract String getName();

  @Nullable
  @JsonProperty(value = "processId")
  public abstract Integer getPid();

  @Nullable
  @JsonProperty(value = "log4jConfigurationFile")
  public abstract String getLog4jConfigurationFile();

  @Nullable
  @JsonProperty(value = "log4jLogDirectories")
  public abstract List<String> getLog4jLogDirectories();

  @Nullable
  @JsonProperty(value = "jmxPort")
  public abstract Integer getJmxPort();

  /**
   * Unlike its siblings, this accessor carries no explicit JSON property name.
   */
  @Nullable
  public abstract String getJmxHost();

  @Nullable
  @JsonProperty(value = "componentConfigurationFile")
  public abstract String getComponentConfigurationFile();

  public static BasicComponent create(
      String name,
      Integer pid,
      String log4jConfigFile,
      List<String> log4jLogDir,
      Integer jmxPort,
      String jmxHost,
      String componentConfigFile) {
    // Arguments are positional and follow the order in which the accessors are declared, so
    // reordering the accessors changes which value lands in which field.
    return ImmutableBasicComponent.of(
        name, pid, log4jConfigFile, log4jLogDir, jmxPort, jmxHost, componentConfigFile);
  }

  public static BasicComponent create(String name, String log4jConfigFile, List<String> log4jLogDir, String componentConfigFile) {
    // Used for components read from the user's YAML file, which carry no process or JMX data, so
    // pid, JMX port and JMX host stay null.
    return ImmutableBasicComponent.of(name, null, log4jConfigFile, log4jLogDir,null, null, componentConfigFile);
  }
}
