/*
 * Supplies YamlPrinter objects to Dagger. create() returns one shared factory from a lazily
 * initialised holder, and get() and newInstance() each construct a new printer.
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
public final class YamlPrinter_Factory implements Factory<YamlPrinter> {
  @Override
  public YamlPrinter get() {
    return newInstance();
  }

  public static YamlPrinter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static YamlPrinter newInstance() {
    return new YamlPrinter();
  }

  private static final class InstanceHolder {
    private static final YamlPrinter_Factory INSTANCE = new YamlPrinter_Factory();
  }
}
