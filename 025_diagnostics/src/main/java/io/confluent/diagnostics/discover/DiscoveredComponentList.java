/*
 * Holds the components found by discovery or read back from a discover output file. Jackson reads
 * it as the Immutables implementation, and create wraps a given list through its of method.
 */
package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ConstructorStyle
@JsonDeserialize(as = ImmutableDiscoveredComponentList.class)
public abstract class DiscoveredComponentList {

  public abstract List<Component> getComponents();

  public static DiscoveredComponentList create(List<Component> discoveredComponents) {
    return ImmutableDiscoveredComponentList.of(discoveredComponents);
  }
}
