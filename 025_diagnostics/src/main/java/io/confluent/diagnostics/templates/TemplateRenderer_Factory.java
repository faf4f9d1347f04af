/*
 * Builds TemplateRenderer instances for Dagger from a FreeMarkerConfiguration provider. create()
 * wraps the provider in a new factory; get() asks the provider for a configuration and passes it
 * to newInstance(), which calls the renderer's constructor.
 */
package io.confluent.diagnostics.templates;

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
public final class TemplateRenderer_Factory implements Factory<TemplateRenderer> {
  private final Provider<FreeMarkerConfiguration> freeMarkerConfigurationProvider;

  public TemplateRenderer_Factory(
      Provider<FreeMarkerConfiguration> freeMarkerConfigurationProvider) {
    this.freeMarkerConfigurationProvider = freeMarkerConfigurationProvider;
  }

  @Override
  public TemplateRenderer get() {
    // The provider is asked on every call and a new renderer is built each time, so any sharing of
    // configurations comes from the provider.
    return newInstance(freeMarkerConfigurationProvider.get());
  }

  public static TemplateRenderer_Factory create(
      Provider<FreeMarkerConfiguration> freeMarkerConfigurationProvider) {
    return new TemplateRenderer_Factory(freeMarkerConfigurationProvider);
  }

  public static TemplateRenderer newInstance(FreeMarkerConfiguration freeMarkerConfiguration) {
    return new TemplateRenderer(freeMarkerConfiguration);
  }
}
