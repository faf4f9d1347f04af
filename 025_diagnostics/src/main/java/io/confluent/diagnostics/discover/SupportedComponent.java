/*
 * Value type naming a supported component with its process keyword and JSON defaults. Jackson
 * deserializes it as ImmutableSupportedComponent, and create builds that class, which throws
 * NullPointerException if any argument is null.
 */
package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import org.immutables.value.Value;

@Value.Immutable
@ConstructorStyle
@JsonDeserialize(as = ImmutableSupportedComponent.class)
abstract class SupportedComponent {
  abstract String getName();

  abstract String getProcessKeyword();

  abstract JsonNode getDefaults();

  static SupportedComponent create(
      String name,
      String processKeyword,
      JsonNode defaults
  ) {
    return ImmutableSupportedComponent.of(name, processKeyword, defaults);
  }
}
