/*
 * Loads the supported-component list once, at construction, from a YAML resource on the classpath,
 * and answers lookups against it. The injected constructor reads the resource through the YAML
 * mapper and then derives a lowercased name list from it. The test constructor takes a ready list
 * instead, so the resource is never read. Name checks lowercase their input and compare it against
 * that cached list, while the process-keyword map is rebuilt on every call.
 */
package io.confluent.diagnostics.discover;

import com.google.common.annotations.VisibleForTesting;

import io.confluent.diagnostics.utilities.YamlMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
class SupportedComponentHelper {
  private static final Logger log = LoggerFactory.getLogger(SupportedComponentHelper.class);
  private static final String SUPPORTED_COMPONENTS_CONFIG_PATH =
      "io/confluent/diagnostics/configs/supported-components-config.yaml";

  private final YamlMapper yamlMapper;
  private final SupportedComponentList supportedComponentList;
  private final List<String> supportedComponentNames;

  @Inject
  SupportedComponentHelper(YamlMapper yamlMapper) {
    this.yamlMapper = yamlMapper;
    // Order matters: the name list is derived from supportedComponentList, so the list must be
    // loaded first or extractSupportedComponentNames would dereference a null field.
    this.supportedComponentList = loadSupportedComponents();
    this.supportedComponentNames = extractSupportedComponentNames();
  }

  @VisibleForTesting
  SupportedComponentHelper(
      YamlMapper yamlMapper,
      SupportedComponentList supportedComponentList
  ) {
    this.yamlMapper = yamlMapper;
    this.supportedComponentList = supportedComponentList;
    this.supportedComponentNames = extractSupportedComponentNames();
  }

  SupportedComponentList getSupportedComponentList() {
    return supportedComponentList;
  }

  List<String> getSupportedComponentNames() {
    return supportedComponentNames;
  }

  /**
   * A new map is built on each call, so callers may modify it freely; if two components share a
   * process keyword, the later one replaces the earlier because HashMap.put overwrites.
   */
  Map<String, SupportedComponent> getSupportedComponentsMap() {
    Map<String, SupportedComponent> supportedComponentMap = new HashMap<>();
    getSupportedComponentList()
        .getComponents()
        .forEach(supportedComponent -> supportedComponentMap.put(supportedComponent.getProcessKeyword(), supportedComponent));
    return supportedComponentMap;
  }

  boolean isComponentSupported(String componentName) {
    // Only the argument needs lowercasing because stored names are already lowercased, so "Kafka"
    // and "KAFKA" both match a configured "kafka"; a null componentName throws
    // NullPointerException.
    return supportedComponentNames.contains(componentName.toLowerCase());
  }

  private List<String> extractSupportedComponentNames() {
    return supportedComponentList
        .getComponents()
        .stream()
        .map(SupportedComponent::getName)
        .map(String::toLowerCase)
        .collect(Collectors.toList());
  }

  private SupportedComponentList loadSupportedComponents() {
    try (
        InputStream inputStream = this.getClass()
            .getClassLoader()
            .getResourceAsStream(SUPPORTED_COMPONENTS_CONFIG_PATH)
    ) {
      return yamlMapper.deserialize(inputStream, SupportedComponentList.class);
    } catch (IOException exception) {
      // On a read failure the helper falls back to an empty list, so construction still succeeds
      // but every isComponentSupported check returns false.
      log.error("Could not load supported components from config file", exception);
      return SupportedComponentList.create(Collections.emptyList());
    }
  }
}
