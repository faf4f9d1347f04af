/*
 * Dagger factory for ConfigLoader: it holds one provider for the properties-file loader, and get()
 * reads it and builds a new ConfigLoader through newInstance each time it is called.
 */
package io.confluent.diagnostics.discover;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.utilities.PropertiesFileLoader;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigLoader_Factory implements Factory<ConfigLoader> {
  private final Provider<PropertiesFileLoader> propertiesFileLoaderProvider;

  public ConfigLoader_Factory(Provider<PropertiesFileLoader> propertiesFileLoaderProvider) {
    this.propertiesFileLoaderProvider = propertiesFileLoaderProvider;
  }

  @Override
  public ConfigLoader get() {
    return newInstance(propertiesFileLoaderProvider.get());
  }

  // Only wraps the provider; the PropertiesFileLoader is fetched later, in get().
  public static ConfigLoader_Factory create(
      Provider<PropertiesFileLoader> propertiesFileLoaderProvider) {
    return new ConfigLoader_Factory(propertiesFileLoaderProvider);
  }

  // Direct construction path that takes an already resolved loader instead of a provider.
  public static ConfigLoader newInstance(PropertiesFileLoader propertiesFileLoader) {
    return new ConfigLoader(propertiesFileLoader);
  }
}
