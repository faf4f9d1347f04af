/*
 * Dagger factory for BasicComponentLoader: it keeps providers for the YAML mapper and the
 * supported-component helper, and get() reads both and passes them through newInstance to the
 * injected constructor, producing a new loader on each call.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BasicComponentLoader_Factory implements Factory<BasicComponentLoader> {
  private final Provider<YamlMapper> yamlMapperProvider;

  private final Provider<SupportedComponentHelper> supportedComponentHelperProvider;

  public BasicComponentLoader_Factory(Provider<YamlMapper> yamlMapperProvider,
      Provider<SupportedComponentHelper> supportedComponentHelperProvider) {
    this.yamlMapperProvider = yamlMapperProvider;
    this.supportedComponentHelperProvider = supportedComponentHelperProvider;
  }

  @Override
  public BasicComponentLoader get() {
    return newInstance(yamlMapperProvider.get(), supportedComponentHelperProvider.get());
  }

  // Only stores the providers; nothing is resolved until get() is called.
  public static BasicComponentLoader_Factory create(Provider<YamlMapper> yamlMapperProvider,
      Provider<SupportedComponentHelper> supportedComponentHelperProvider) {
    return new BasicComponentLoader_Factory(yamlMapperProvider, supportedComponentHelperProvider);
  }

  // The helper is typed as Object and cast to SupportedComponentHelper, so a wrong type surfaces
  // as a ClassCastException at run time.
  public static BasicComponentLoader newInstance(YamlMapper yamlMapper,
      Object supportedComponentHelper) {
    return new BasicComponentLoader(yamlMapper, (SupportedComponentHelper) supportedComponentHelper);
  }
}
