/*
 * Builds Discover objects for Dagger from four providers, one for each Discover constructor
 * argument. The constructor and the static create method only store the providers. Each get call
 * draws one value from every provider and hands them to newInstance, which calls the Discover
 * constructor with the same argument order.
 */
package io.confluent.diagnostics.discover;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.Log4jCustomConfiguration;
import io.confluent.diagnostics.utilities.YamlMapper;
import io.confluent.diagnostics.utilities.YamlPrinter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class Discover_Factory implements Factory<Discover> {
  /**
   * Providers are stored instead of values, so each get call fetches its dependencies again, and
   * whether instances are shared depends on how each provider is scoped.
   */
  private final Provider<DiscoveryCoordinator> discoveryCoordinatorProvider;

  private final Provider<Log4jCustomConfiguration> log4jCustomConfigurationProvider;

  private final Provider<YamlMapper> yamlMapperProvider;

  private final Provider<YamlPrinter> yamlPrinterProvider;

  public Discover_Factory(Provider<DiscoveryCoordinator> discoveryCoordinatorProvider,
      Provider<Log4jCustomConfiguration> log4jCustomConfigurationProvider,
      Provider<YamlMapper> yamlMapperProvider, Provider<YamlPrinter> yamlPrinterProvider) {
    this.discoveryCoordinatorProvider = discoveryCoordinatorProvider;
    this.log4jCustomConfigurationProvider = log4jCustomConfigurationProvider;
    this.yamlMapperProvider = yamlMapperProvider;
    this.yamlPrinterProvider = yamlPrinterProvider;
  }

  @Override
  public Discover get() {
    // Arguments are evaluated left to right, so the coordinator is requested first and the YAML
    // printer last.
    return newInstance(discoveryCoordinatorProvider.get(), log4jCustomConfigurationProvider.get(), yamlMapperProvider.get(), yamlPrinterProvider.get());
  }

  public static Discover_Factory create(
      Provider<DiscoveryCoordinator> discoveryCoordinatorProvider,
      Provider<Log4jCustomConfiguration> log4jCustomConfigurationProvider,
      Provider<YamlMapper> yamlMapperProvider, Provider<YamlPrinter> yamlPrinterProvider) {
    return new Discover_Factory(discoveryCoordinatorProvider, log4jCustomConfigurationProvider, yamlMapperProvider, yamlPrinterProvider);
  }

  /**
   * newInstance lets a caller that already holds the four values build a Discover without
   * providers, and its parameter order must stay aligned with the Discover constructor.
   */
  public static Discover newInstance(DiscoveryCoordinator discoveryCoordinator,
      Log4jCustomConfiguration log4jCustomConfiguration, YamlMapper yamlMapper,
      YamlPrinter yamlPrinter) {
    return new Discover(discoveryCoordinator, log4jCustomConfiguration, yamlMapper, yamlPrinter);
  }
}
