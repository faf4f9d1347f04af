/*
 * Builds DiscoveryCoordinator objects for Dagger from five providers, one for each constructor
 * argument. The constructor and the static create method only store the providers. get draws one
 * value from each provider, in the order discoverer, loader, supported-component helper, config
 * loader and YAML mapper, and passes them to newInstance.
 */
package io.confluent.diagnostics.discover;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.utilities.YamlMapper;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DiscoveryCoordinator_Factory implements Factory<DiscoveryCoordinator> {
  /**
   * Holding providers means dependencies are fetched anew on every get call, so sharing depends on
   * each provider's scope.
   */
  private final Provider<BasicComponentDiscoverer> basicComponentDiscovererProvider;

  private final Provider<BasicComponentLoader> basicComponentLoaderProvider;

  private final Provider<SupportedComponentHelper> supportedComponentHelperProvider;

  private final Provider<ConfigLoader> configLoaderProvider;

  private final Provider<YamlMapper> yamlMapperProvider;

  public DiscoveryCoordinator_Factory(
      Provider<BasicComponentDiscoverer> basicComponentDiscovererProvider,
      Provider<BasicComponentLoader> basicComponentLoaderProvider,
      Provider<SupportedComponentHelper> supportedComponentHelperProvider,
      Provider<ConfigLoader> configLoaderProvider, Provider<YamlMapper> yamlMapperProvider) {
    this.basicComponentDiscovererProvider = basicComponentDiscovererProvider;
    this.basicComponentLoaderProvider = basicComponentLoaderProvider;
    this.supportedComponentHelperProvider = supportedComponentHelperProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.yamlMapperProvider = yamlMapperProvider;
  }

  @Override
  public DiscoveryCoordinator get() {
    // Left-to-right evaluation means the discoverer is requested first and the YAML mapper last.
    return newInstance(basicComponentDiscovererProvider.get(), basicComponentLoaderProvider.get(), supportedComponentHelperProvider.get(), configLoaderProvider.get(), yamlMapperProvider.get());
  }

  public static DiscoveryCoordinator_Factory create(
      Provider<BasicComponentDiscoverer> basicComponentDiscovererProvider,
      Provider<BasicComponentLoader> basicComponentLoaderProvider,
      Provider<SupportedComponentHelper> supportedComponentHelperProvider,
      Provider<ConfigLoader> configLoaderProvider, Provider<YamlMapper> yamlMapperProvider) {
    return new DiscoveryCoordinator_Factory(basicComponentDiscovererProvider, basicComponentLoaderProvider, supportedComponentHelperProvider, configLoaderProvider, yamlMapperProvider);
  }

  /**
   * The supported-component helper is accepted as Object and cast below, so any other type fails
   * with a ClassCastException when the coordinator is built rather than at the call site's compile
   * time.
   */
  public static DiscoveryCoordinator newInstance(
      BasicComponentDiscoverer basicComponentDiscoverer,
      BasicComponentLoader basicComponentLoader,
      Object supportedComponentHelper, ConfigLoader configLoader,
      YamlMapper yamlMapper) {
    // Argument order here must match the DiscoveryCoordinator constructor, which takes the helper
    // third.
    return new DiscoveryCoordinator(basicComponentDiscoverer, basicComponentLoader, (SupportedComponentHelper) supportedComponentHelper, configLoader, yamlMapper);
  }
}
