/*
 * Dagger factory that builds Collect with its three dependencies. get() draws each dependency from
 * its provider on every call and constructs a new Collect, with no caching here. create wraps the
 * providers, and newInstance calls the constructor directly with ready instances.
 */
package io.confluent.diagnostics.collect;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.Log4jCustomConfiguration;
import io.confluent.diagnostics.plan.PlanGenerator;
import io.confluent.diagnostics.utilities.OutputWriter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class Collect_Factory implements Factory<Collect> {
  private final Provider<Log4jCustomConfiguration> log4jCustomConfigurationProvider;

  private final Provider<PlanGenerator> planGeneratorProvider;

  private final Provider<OutputWriter> outputWriterProvider;

  public Collect_Factory(Provider<Log4jCustomConfiguration> log4jCustomConfigurationProvider,
      Provider<PlanGenerator> planGeneratorProvider,
      Provider<OutputWriter> outputWriterProvider) {
    this.log4jCustomConfigurationProvider = log4jCustomConfigurationProvider;
    this.planGeneratorProvider = planGeneratorProvider;
    this.outputWriterProvider = outputWriterProvider;
  }

  @Override
  public Collect get() {
    // A new Collect on every call; whether the dependencies are shared depends on their own
    // providers.
    return newInstance(log4jCustomConfigurationProvider.get(), planGeneratorProvider.get(), outputWriterProvider.get());
  }

  // Static entry point that wraps the three providers without resolving them yet.
  public static Collect_Factory create(
      Provider<Log4jCustomConfiguration> log4jCustomConfigurationProvider,
      Provider<PlanGenerator> planGeneratorProvider,
      Provider<OutputWriter> outputWriterProvider) {
    return new Collect_Factory(log4jCustomConfigurationProvider, planGeneratorProvider, outputWriterProvider);
  }

  // Bypasses the providers and calls the injected constructor directly.
  public static Collect newInstance(Log4jCustomConfiguration log4jCustomConfiguration,
      PlanGenerator planGenerator, OutputWriter outputWriter) {
    return new Collect(log4jCustomConfiguration, planGenerator, outputWriter);
  }
}
