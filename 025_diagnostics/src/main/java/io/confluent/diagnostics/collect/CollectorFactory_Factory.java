/*
 * Dagger factory for CollectorFactory. The Singleton scope metadata marks the type as scoped, but
 * this class itself builds a new instance on every get(), pulling each of the three dependencies
 * from its provider; any single shared instance is kept by the component that wraps this factory.
 * create stores providers, and newInstance calls the constructor directly.
 */
package io.confluent.diagnostics.collect;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.shell.CommandRunner;
import io.confluent.diagnostics.utilities.OutputWriter;
import io.confluent.diagnostics.utilities.YamlMapper;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CollectorFactory_Factory implements Factory<CollectorFactory> {
  private final Provider<CommandRunner> commandRunnerProvider;

  private final Provider<OutputWriter> outputWriterProvider;

  private final Provider<YamlMapper> yamlMapperProvider;

  public CollectorFactory_Factory(Provider<CommandRunner> commandRunnerProvider,
      Provider<OutputWriter> outputWriterProvider, Provider<YamlMapper> yamlMapperProvider) {
    this.commandRunnerProvider = commandRunnerProvider;
    this.outputWriterProvider = outputWriterProvider;
    this.yamlMapperProvider = yamlMapperProvider;
  }

  @Override
  public CollectorFactory get() {
    // Resolves all three providers at each call and passes the results to newInstance.
    return newInstance(commandRunnerProvider.get(), outputWriterProvider.get(), yamlMapperProvider.get());
  }

  public static CollectorFactory_Factory create(Provider<CommandRunner> commandRunnerProvider,
      Provider<OutputWriter> outputWriterProvider, Provider<YamlMapper> yamlMapperProvider) {
    return new CollectorFactory_Factory(commandRunnerProvider, outputWriterProvider, yamlMapperProvider);
  }

  // Constructor call that skips the providers.
  public static CollectorFactory newInstance(CommandRunner commandRunner, OutputWriter outputWriter,
      YamlMapper yamlMapper) {
    return new CollectorFactory(commandRunner, outputWriter, yamlMapper);
  }
}
