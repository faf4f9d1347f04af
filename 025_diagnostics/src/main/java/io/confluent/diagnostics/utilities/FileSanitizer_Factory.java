/*
 * Supplies FileSanitizer objects to Dagger. create() returns one shared factory from a lazily
 * initialised holder, and get() and newInstance() each construct a new FileSanitizer.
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
public final class FileSanitizer_Factory implements Factory<FileSanitizer> {
  @Override
  public FileSanitizer get() {
    return newInstance();
  }

  public static FileSanitizer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FileSanitizer newInstance() {
    return new FileSanitizer();
  }

  private static final class InstanceHolder {
    private static final FileSanitizer_Factory INSTANCE = new FileSanitizer_Factory();
  }
}
