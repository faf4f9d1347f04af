/*
 * Dagger factory that builds CommandRunner instances, taking the FileSanitizer from a provider on
 * each get call.
 */
package io.confluent.diagnostics.shell;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.confluent.diagnostics.utilities.FileSanitizer;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CommandRunner_Factory implements Factory<CommandRunner> {
  private final Provider<FileSanitizer> fileSanitizerProvider;

  public CommandRunner_Factory(Provider<FileSanitizer> fileSanitizerProvider) {
    this.fileSanitizerProvider = fileSanitizerProvider;
  }

  @Override
  public CommandRunner get() {
    // Each call creates a new CommandRunner; this class does no caching itself.
    return newInstance(fileSanitizerProvider.get());
  }

  public static CommandRunner_Factory create(Provider<FileSanitizer> fileSanitizerProvider) {
    return new CommandRunner_Factory(fileSanitizerProvider);
  }

  /**
   * Builds a CommandRunner directly from a FileSanitizer that the caller already holds, without
   * going through a provider.
   */
  public static CommandRunner newInstance(FileSanitizer fileSanitizer) {
    return new CommandRunner(fileSanitizer);
  }
}
