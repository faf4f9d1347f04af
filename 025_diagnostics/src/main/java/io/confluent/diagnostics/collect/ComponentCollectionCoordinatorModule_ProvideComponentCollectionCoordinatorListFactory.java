/*
 * Dagger factory that provides the coordinator list from a given module instance. get() resolves a
 * CollectorFactory from its provider and delegates to the module's provides method through a
 * static helper. The helper takes the dependency as Object, casts it back to CollectorFactory, and
 * rejects a null list from the module. No scope metadata is given, so each get() builds a new list
 * and new coordinators.
 */
package io.confluent.diagnostics.collect;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ComponentCollectionCoordinatorModule_ProvideComponentCollectionCoordinatorListFactory implements Factory<List<ComponentCollectionCoordinator>> {
  private final ComponentCollectionCoordinatorModule module;

  private final Provider<CollectorFactory> collectorFactoryProvider;

  public ComponentCollectionCoordinatorModule_ProvideComponentCollectionCoordinatorListFactory(
      ComponentCollectionCoordinatorModule module,
      Provider<CollectorFactory> collectorFactoryProvider) {
    this.module = module;
    this.collectorFactoryProvider = collectorFactoryProvider;
  }

  @Override
  public List<ComponentCollectionCoordinator> get() {
    // Each call yields new coordinators, which in turn create output directories.
    return provideComponentCollectionCoordinatorList(module, collectorFactoryProvider.get());
  }

  public static ComponentCollectionCoordinatorModule_ProvideComponentCollectionCoordinatorListFactory create(
      ComponentCollectionCoordinatorModule module,
      Provider<CollectorFactory> collectorFactoryProvider) {
    return new ComponentCollectionCoordinatorModule_ProvideComponentCollectionCoordinatorListFactory(module, collectorFactoryProvider);
  }

  public static List<ComponentCollectionCoordinator> provideComponentCollectionCoordinatorList(
      ComponentCollectionCoordinatorModule instance, Object collectorFactory) {
    // A null list from the module throws NullPointerException; an argument that is not a
    // CollectorFactory fails the cast with ClassCastException.
    return Preconditions.checkNotNullFromProvides(instance.provideComponentCollectionCoordinatorList((CollectorFactory) collectorFactory));
  }
}
