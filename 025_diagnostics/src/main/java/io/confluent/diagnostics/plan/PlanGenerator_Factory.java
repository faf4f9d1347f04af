/*
 * Supplies PlanGenerator instances through Dagger. The factory holds a provider for each of the
 * three constructor dependencies. Each get() asks every provider for a value and builds a new
 * PlanGenerator through newInstance, so no instance is shared between calls. create wraps a set of
 * providers in a factory, and newInstance lets callers pass ready dependencies directly.
 */
package io.confluent.diagnostics.plan;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.discover.DiscoveryCoordinator;
import io.confluent.diagnostics.templates.TemplateRenderer;
import io.confluent.diagnostics.utilities.YamlMapper;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlanGenerator_Factory implements Factory<PlanGenerator> {
  private final Provider<DiscoveryCoordinator> discoveryCoordinatorProvider;

  private final Provider<TemplateRenderer> templateRendererProvider;

  private final Provider<YamlMapper> yamlMapperProvider;

  public PlanGenerator_Factory(Provider<DiscoveryCoordinator> discoveryCoordinatorProvider,
      Provider<TemplateRenderer> templateRendererProvider,
      Provider<YamlMapper> yamlMapperProvider) {
    this.discoveryCoordinatorProvider = discoveryCoordinatorProvider;
    this.templateRendererProvider = templateRendererProvider;
    this.yamlMapperProvider = yamlMapperProvider;
  }

  @Override
  public PlanGenerator get() {
    // Provider values are taken in the order of PlanGenerator's constructor parameters: discovery
    // coordinator, template renderer, YAML mapper.
    return newInstance(discoveryCoordinatorProvider.get(), templateRendererProvider.get(), yamlMapperProvider.get());
  }

  public static PlanGenerator_Factory create(
      Provider<DiscoveryCoordinator> discoveryCoordinatorProvider,
      Provider<TemplateRenderer> templateRendererProvider,
      Provider<YamlMapper> yamlMapperProvider) {
    return new PlanGenerator_Factory(discoveryCoordinatorProvider, templateRendererProvider, yamlMapperProvider);
  }

  /**
   * The same construction path as get(), for callers that already hold the dependencies instead of
   * providers.
   */
  public static PlanGenerator newInstance(DiscoveryCoordinator discoveryCoordinator,
      TemplateRenderer templateRenderer, YamlMapper yamlMapper) {
    return new PlanGenerator(discoveryCoordinator, templateRenderer, yamlMapper);
  }
}
