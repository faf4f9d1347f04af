/*
 * Holds the settings for one JMX export: a required host-port string and three nullable selections
 * of object names and attributes. Jackson binds JSON to the generated immutable class, and create
 * builds an instance through that class's factory.
 */
package io.confluent.diagnostics.collect.metrics;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableJmxExporterConfig.class)
@ConstructorStyle
@Value.Immutable
public abstract class JmxExporterConfig {

  abstract String getHostPort();

  @Nullable
  abstract List<String> getIncludeObjectNames();

  @Nullable
  abstract List<String> getExcludeObjectNames();

  @Nullable
  abstract Map<String, Set<String>> getExcludeObjectNameAttributes();

  /**
   * Arguments go to the generated factory in the same order as the accessors above.
   */
  static JmxExporterConfig create(String hostPort,
      List<String> includeObjectNames,
      List<String> excludeObjectNames,
      Map<String, Set<String>> excludeObjectNameAttributes) {
    return ImmutableJmxExporterConfig.of(
        hostPort, includeObjectNames, excludeObjectNames, excludeObjectNameAttributes);
  }
}
