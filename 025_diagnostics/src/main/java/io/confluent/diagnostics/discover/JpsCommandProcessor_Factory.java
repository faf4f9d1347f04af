/*
 * Dagger factory for JpsCommandProcessor. create returns one shared factory, held in a nested
 * class that is initialised on first use. get and newInstance build a new processor on every call,
 * so processors are not cached.
 */
package io.confluent.diagnostics.discover;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JpsCommandProcessor_Factory implements Factory<JpsCommandProcessor> {
  @Override
  public JpsCommandProcessor get() {
    return newInstance();
  }

  public static JpsCommandProcessor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JpsCommandProcessor newInstance() {
    return new JpsCommandProcessor();
  }

  private static final class InstanceHolder {
    private static final JpsCommandProcessor_Factory INSTANCE = new JpsCommandProcessor_Factory();
  }
}
