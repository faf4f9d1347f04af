/*
 * Dagger factory that builds a BasicComponentDiscoverer from three providers: get() asks each
 * provider for a value on every call and hands the values to newInstance, which calls the injected
 * constructor. The static create method only wraps the providers, so nothing is resolved until
 * get() runs.
 */
package io.confluent.diagnostics.discover;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.shell.CommandRunner;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BasicComponentDiscoverer_Factory implements Factory<BasicComponentDiscoverer> {
  private final Provider<CommandRunner> commandRunnerProvider;

  private final Provider<JpsCommandProcessor> jpsCommandProcessorProvider;

  private final Provider<SupportedComponentHelper> supportedComponentHelperProvider;

  public BasicComponentDiscoverer_Factory(Provider<CommandRunner> commandRunnerProvider,
      Provider<JpsCommandProcessor> jpsCommandProcessorProvider,
      Provider<SupportedComponentHelper> supportedComponentHelperProvider) {
    this.commandRunnerProvider = commandRunnerProvider;
    this.jpsCommandProcessorProvider = jpsCommandProcessorProvider;
    this.supportedComponentHelperProvider = supportedComponentHelperProvider;
  }

  @Override
  public BasicComponentDiscoverer get() {
    // A new BasicComponentDiscoverer is built on each call; whether its dependencies are shared
    // depends on what the providers return.
    return newInstance(commandRunnerProvider.get(), jpsCommandProcessorProvider.get(), supportedComponentHelperProvider.get());
  }

  public static BasicComponentDiscoverer_Factory create(
      Provider<CommandRunner> commandRunnerProvider,
      Provider<JpsCommandProcessor> jpsCommandProcessorProvider,
      Provider<SupportedComponentHelper> supportedComponentHelperProvider) {
    return new BasicComponentDiscoverer_Factory(commandRunnerProvider, jpsCommandProcessorProvider, supportedComponentHelperProvider);
  }

  // The helper comes in as Object and is cast, so passing anything that is not a
  // SupportedComponentHelper fails with a ClassCastException here rather than at compile time.
  public static BasicComponentDiscoverer newInstance(CommandRunner commandRunner,
      JpsCommandProcessor jpsCommandProcessor, Object supportedComponentHelper) {
    return new BasicComponentDiscoverer(commandRunner, jpsCommandProcessor, (SupportedComponentHelper) supportedComponentHelper);
  }
}
