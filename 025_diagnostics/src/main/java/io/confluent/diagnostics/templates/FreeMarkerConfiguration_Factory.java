/*
 * Hands out FreeMarkerConfiguration objects to a Dagger graph. create() returns one shared factory
 * kept in a holder class, while get() and newInstance() each build a new configuration through its
 * no-argument constructor, so the factory itself keeps no configuration between calls.
 */
package io.confluent.diagnostics.templates;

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
public final class FreeMarkerConfiguration_Factory implements Factory<FreeMarkerConfiguration> {
  @Override
  public FreeMarkerConfiguration get() {
    return newInstance();
  }

  public static FreeMarkerConfiguration_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FreeMarkerConfiguration newInstance() {
    return new FreeMarkerConfiguration();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initialises this holder class, and with it the shared factory, on the first create()
     * call and only once.
     */
    private static final FreeMarkerConfiguration_Factory INSTANCE = new FreeMarkerConfiguration_Factory();
  }
}
