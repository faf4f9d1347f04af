/*
 * Dagger subcomponent whose module builds the coordinator list that Collect runs.
 */
package io.confluent.diagnostics.collect;

import dagger.Subcomponent;

import java.util.List;

@Subcomponent(modules = ComponentCollectionCoordinatorModule.class)
public interface DaggerCollectComponent {
  List<ComponentCollectionCoordinator> getComponentCollectionCoordinators();
}
