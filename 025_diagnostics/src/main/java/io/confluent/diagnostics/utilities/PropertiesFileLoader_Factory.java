/*
 * Supplies PropertiesFileLoader objects to Dagger. create() returns one factory held in a lazily
 * initialised holder class, while get() and newInstance() each construct a new loader.
 */
package io.confluent.diagnostics.utilities;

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
public final class PropertiesFileLoader_Factory implements Factory<PropertiesFileLoader> {
  @Override
  public PropertiesFileLoader get() {
    return newInstance();
  }

  public static PropertiesFileLoader_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PropertiesFileLoader newInstance() {
    return new PropertiesFileLoader();
  }

  private static final class InstanceHolder {
    private static final PropertiesFileLoader_Factory INSTANCE = new PropertiesFileLoader_Factory();
  }
}
