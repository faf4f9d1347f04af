/*
 * Factory for Version commands that holds a VersionProvider provider and, on each get call, asks
 * it for an instance to pass to the Version constructor. Unlike the VersionProvider factory,
 * create returns a new factory each time.
 */
package io.confluent.diagnostics.version;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Version_Factory implements Factory<Version> {
  private final Provider<VersionProvider> versionProvider;

  public Version_Factory(Provider<VersionProvider> versionProvider) {
    this.versionProvider = versionProvider;
  }

  @Override
  public Version get() {
    return newInstance(versionProvider.get());
  }

  public static Version_Factory create(Provider<VersionProvider> versionProvider) {
    return new Version_Factory(versionProvider);
  }

  // The parameter is typed Object and then cast, so any argument that is not a VersionProvider
  // fails here with ClassCastException.
  public static Version newInstance(Object versionProvider) {
    return new Version((VersionProvider) versionProvider);
  }
}
