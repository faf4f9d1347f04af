/*
 * Holds one component entry from the user's YAML file, deserialized by Jackson;
 * BasicComponentLoader turns these entries into BasicComponent values.
 */
package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.List;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableComponentProperties.class)
@ConstructorStyle
@Value.Immutable
abstract class ComponentProperties {
  /**
   * The only required field; it is matched case-insensitively against discovered components.
   */
  abstract String getName();

  @Nullable
  abstract String getComponentConfigurationFile();

  @Nullable
  abstract String getLog4jConfigurationFile();

  @Nullable
  abstract List<String> getLog4jLogDirectories();
}
