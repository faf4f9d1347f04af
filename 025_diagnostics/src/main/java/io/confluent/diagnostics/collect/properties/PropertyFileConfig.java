package io.confluent.diagnostics.collect.properties;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.confluent.diagnostics.ConstructorStyle;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Immutable class to store a properties file configuration
 */
@JsonDeserialize(as = ImmutablePropertyFileConfig.class)
@Value.Immutable
@ConstructorStyle
public abstract class PropertyFileConfig {
  /**
   * Property file type, optional
   */
  @Nullable
  public abstract String getType();

  /**
   * Path of the file
   */
  public abstract String getPath();

  /**
   * Type may be null, since the attribute is nullable, while pathToProperties must not be; the
   * generated factory rejects a null path.
   */
  public static PropertyFileConfig create(String type, String pathToProperties) {
    return ImmutablePropertyFileConfig.of(type, pathToProperties);
  }

}
