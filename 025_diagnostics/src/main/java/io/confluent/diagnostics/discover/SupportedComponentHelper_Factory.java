/*
 * Dagger factory that builds SupportedComponentHelper by pulling a YamlMapper from its provider
 * and passing it to the injected constructor. The singleton scope is only recorded as metadata:
 * get itself creates a new instance on every call and does no caching.
 */
package io.confluent.diagnostics.discover;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.utilities.YamlMapper;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SupportedComponentHelper_Factory implements Factory<SupportedComponentHelper> {
  private final Provider<YamlMapper> yamlMapperProvider;

  public SupportedComponentHelper_Factory(Provider<YamlMapper> yamlMapperProvider) {
    this.yamlMapperProvider = yamlMapperProvider;
  }

  @Override
  public SupportedComponentHelper get() {
    return newInstance(yamlMapperProvider.get());
  }

  public static SupportedComponentHelper_Factory create(
      Provider<YamlMapper> yamlMapperProvider) {
    return new SupportedComponentHelper_Factory(yamlMapperProvider);
  }

  public static SupportedComponentHelper newInstance(YamlMapper yamlMapper) {
    return new SupportedComponentHelper(yamlMapper);
  }
}
