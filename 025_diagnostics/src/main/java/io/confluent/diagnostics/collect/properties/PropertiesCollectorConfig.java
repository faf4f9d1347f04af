/*
 * Describes properties collection as a list of typed file paths plus property names to leave out
 * of the copies. Jackson builds the generated immutable implementation from the "files" and
 * "exclude" keys.
 */
package io.confluent.diagnostics.collect.properties;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.annotations.VisibleForTesting;

import io.confluent.diagnostics.ConstructorStyle;
import io.confluent.diagnostics.collect.CollectorConfig;
import io.confluent.diagnostics.collect.CollectorType;

import java.util.Arrays;
import java.util.List;

import org.immutables.value.Value;

/**
 * Config values for configuration file collection
 */
@JsonDeserialize(as = ImmutablePropertiesCollectorConfig.class)
@Value.Immutable
@ConstructorStyle
public abstract class PropertiesCollectorConfig implements CollectorConfig {
  /**
   * Returned by the generated implementation; create() sets it to PROPERTIES.
   */
  @Override
  public abstract CollectorType getType();

  /**
   * Files to be sanitized and copied
   */
  @JsonProperty("files")
  public abstract List<PropertyFileConfig> getFiles();

  /**
   * Properties to be excluded from the configuration files being collected
   */
  @JsonProperty("exclude")
  @JsonSetter(nulls = Nulls.AS_EMPTY)
  abstract List<String> getExcludedProperties();

  @Override
  public List<String> getDiagnosticsList() {
    // For this collector the diagnostics list holds the excluded property names, not the files.
    return getExcludedProperties();
  }

  @VisibleForTesting
  public static CollectorConfig create(String componentConfigurationFile,
                                       String log4jConfigurationFile,
                                       List<String> excludedProperties) {
    // Builds exactly two file entries, typed "componentConfigurationFile" and
    // "log4jConfigurationFile", in that order, so the collector copies them in that order.
    return ImmutablePropertiesCollectorConfig.of(
        CollectorType.PROPERTIES,
        Arrays.asList(PropertyFileConfig.create(
            "componentConfigurationFile",
            componentConfigurationFile
        ), PropertyFileConfig.create(
            "log4jConfigurationFile",
            log4jConfigurationFile
        )),
        excludedProperties
    );
  }
}
