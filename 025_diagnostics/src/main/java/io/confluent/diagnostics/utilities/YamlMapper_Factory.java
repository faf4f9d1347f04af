/*
 * Supplies YamlMapper objects to Dagger. create() returns one shared factory from a holder class;
 * get() and newInstance() each build a new mapper with its own ObjectMapper.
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
public final class YamlMapper_Factory implements Factory<YamlMapper> {
  @Override
  public YamlMapper get() {
    return newInstance();
  }

  public static YamlMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static YamlMapper newInstance() {
    return new YamlMapper();
  }

  private static final class InstanceHolder {
    private static final YamlMapper_Factory INSTANCE = new YamlMapper_Factory();
  }
}
