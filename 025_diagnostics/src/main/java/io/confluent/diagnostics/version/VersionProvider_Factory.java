/*
 * Factory that builds a VersionProvider through its no-argument constructor, so each get call
 * reads build.properties again. create returns one shared factory object.
 */
package io.confluent.diagnostics.version;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VersionProvider_Factory implements Factory<VersionProvider> {
  @Override
  public VersionProvider get() {
    return newInstance();
  }

  public static VersionProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VersionProvider newInstance() {
    return new VersionProvider();
  }

  // Holder class delays building the shared factory until create first runs, and class
  // initialization ensures it is built once.
  private static final class InstanceHolder {
    private static final VersionProvider_Factory INSTANCE = new VersionProvider_Factory();
  }
}
