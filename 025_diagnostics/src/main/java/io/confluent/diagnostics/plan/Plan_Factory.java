/*
 * Supplies Plan command objects through Dagger. Each get() takes the logging configuration, the
 * plan generator and the YAML printer from their providers and passes them to Plan's constructor.
 * Only these constructor dependencies are set here. The spec, option, argument group and mixin
 * fields of Plan are annotated for picocli and are left for it to fill.
 */
package io.confluent.diagnostics.plan;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.Log4jCustomConfiguration;
import io.confluent.diagnostics.utilities.YamlPrinter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class Plan_Factory implements Factory<Plan> {
  private final Provider<Log4jCustomConfiguration> log4jCustomConfigurationProvider;

  private final Provider<PlanGenerator> planGeneratorProvider;

  private final Provider<YamlPrinter> yamlPrinterProvider;

  public Plan_Factory(Provider<Log4jCustomConfiguration> log4jCustomConfigurationProvider,
      Provider<PlanGenerator> planGeneratorProvider, Provider<YamlPrinter> yamlPrinterProvider) {
    this.log4jCustomConfigurationProvider = log4jCustomConfigurationProvider;
    this.planGeneratorProvider = planGeneratorProvider;
    this.yamlPrinterProvider = yamlPrinterProvider;
  }

  @Override
  public Plan get() {
    // A new Plan is built on every call, and the provider values follow the constructor's
    // parameter order.
    return newInstance(log4jCustomConfigurationProvider.get(), planGeneratorProvider.get(), yamlPrinterProvider.get());
  }

  public static Plan_Factory create(
      Provider<Log4jCustomConfiguration> log4jCustomConfigurationProvider,
      Provider<PlanGenerator> planGeneratorProvider, Provider<YamlPrinter> yamlPrinterProvider) {
    return new Plan_Factory(log4jCustomConfigurationProvider, planGeneratorProvider, yamlPrinterProvider);
  }

  /**
   * Lets callers build a Plan from ready dependencies without going through providers.
   */
  public static Plan newInstance(Log4jCustomConfiguration log4jCustomConfiguration,
      PlanGenerator planGenerator, YamlPrinter yamlPrinter) {
    return new Plan(log4jCustomConfiguration, planGenerator, yamlPrinter);
  }
}
