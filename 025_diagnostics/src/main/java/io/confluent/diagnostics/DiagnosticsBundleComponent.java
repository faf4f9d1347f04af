/*
 * Dagger root component contract: singleton-scoped, with one getter per CLI command plus a factory
 * method for the collection subcomponent, which needs a ComponentCollectionCoordinatorModule
 * supplied at call time.
 */
package io.confluent.diagnostics;

import dagger.Component;

import io.confluent.diagnostics.collect.Collect;
import io.confluent.diagnostics.collect.ComponentCollectionCoordinatorModule;
import io.confluent.diagnostics.collect.DaggerCollectComponent;
import io.confluent.diagnostics.discover.Discover;
import io.confluent.diagnostics.plan.Plan;
import io.confluent.diagnostics.version.Version;

import javax.inject.Singleton;

@Singleton
@Component
public interface DiagnosticsBundleComponent {

  Collect getCollect();

  Discover getDiscover();

  Plan getPlan();

  Version getVersion();

  DaggerCollectComponent getCollectComponent(ComponentCollectionCoordinatorModule componentCollectionCoordinatorModule);
}
