/*
 * Dagger factory for Log4jCustomConfiguration: create() returns one shared factory held lazily,
 * while get() and newInstance() build a new configuration object on every call because the class
 * has no scope.
 */
package io.confluent.diagnostics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class Log4jCustomConfiguration_Factory implements Factory<Log4jCustomConfiguration> {
  @Override
  public Log4jCustomConfiguration get() {
    return newInstance();
  }

  public static Log4jCustomConfiguration_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Log4jCustomConfiguration newInstance() {
    return new Log4jCustomConfiguration();
  }

  // The holder class initializes INSTANCE on the first create() call, relying on the JVM's
  // thread-safe class initialization.
  private static final class InstanceHolder {
    private static final Log4jCustomConfiguration_Factory INSTANCE = new Log4jCustomConfiguration_Factory();
  }
}
