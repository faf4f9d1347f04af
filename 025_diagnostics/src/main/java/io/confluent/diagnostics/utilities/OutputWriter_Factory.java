/*
 * Builds OutputWriter instances for Dagger from providers of YamlMapper and FileSanitizer.
 * create() stores both providers in a new factory. get() asks each provider for an instance on
 * every call and passes them to newInstance(), which calls the OutputWriter constructor.
 */
package io.confluent.diagnostics.utilities;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OutputWriter_Factory implements Factory<OutputWriter> {
  private final Provider<YamlMapper> yamlMapperProvider;

  private final Provider<FileSanitizer> fileSanitizerProvider;

  public OutputWriter_Factory(Provider<YamlMapper> yamlMapperProvider,
      Provider<FileSanitizer> fileSanitizerProvider) {
    this.yamlMapperProvider = yamlMapperProvider;
    this.fileSanitizerProvider = fileSanitizerProvider;
  }

  @Override
  public OutputWriter get() {
    // Each get() builds a new OutputWriter; whether its collaborators are shared depends on the
    // providers.
    return newInstance(yamlMapperProvider.get(), fileSanitizerProvider.get());
  }

  public static OutputWriter_Factory create(Provider<YamlMapper> yamlMapperProvider,
      Provider<FileSanitizer> fileSanitizerProvider) {
    return new OutputWriter_Factory(yamlMapperProvider, fileSanitizerProvider);
  }

  public static OutputWriter newInstance(YamlMapper yamlMapper, FileSanitizer fileSanitizer) {
    return new OutputWriter(yamlMapper, fileSanitizer);
  }
}
