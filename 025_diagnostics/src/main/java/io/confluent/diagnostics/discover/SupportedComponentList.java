/*
 * Immutable value holding the supported components read from the YAML config. Jackson is told to
 * build the generated immutable subclass, and create wraps a given list the same way, as the
 * helper does for its empty fallback.
 */
package io.confluent.diagnostics.discover;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import java.util.List;

import org.immutables.value.Value;

/**
 * Holds the details of supported components
 */
@ConstructorStyle
@Value.Immutable
@JsonDeserialize(as = ImmutableSupportedComponentList.class)
public abstract class SupportedComponentList {
  public abstract List<SupportedComponent> getComponents();

  static SupportedComponentList create(List<SupportedComponent> supportedComponents) {
    return ImmutableSupportedComponentList.of(supportedComponents);
  }
}
