/*
 * Root of the user's YAML file: a single components list that BasicComponentLoader deserializes
 * and then unwraps with getComponents.
 */
package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.List;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableComponentPropertiesList.class)
@ConstructorStyle
@Value.Immutable
abstract class ComponentPropertiesList {
  public abstract List<ComponentProperties> getComponents();
}
