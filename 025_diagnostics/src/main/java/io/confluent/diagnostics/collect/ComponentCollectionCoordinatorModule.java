/*
 * Dagger module holding one run's base output directory and component plans, and providing the
 * list of coordinators. It maps the plans in order, and gives each plan a directory under the base
 * named after its type. A numeric suffix is added when a directory of that name already exists.
 * Names are chosen one plan at a time, and each coordinator's constructor runs before the next
 * name is computed. So uniqueness depends only on which directories are on disk at each call.
 */
package io.confluent.diagnostics.collect;

import com.google.common.annotations.VisibleForTesting;

import dagger.Module;
import dagger.Provides;

import io.confluent.diagnostics.plan.ComponentPlan;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Module
public class ComponentCollectionCoordinatorModule {

  private static final Logger log = LoggerFactory.getLogger(ComponentCollectionCoordinatorModule.class);
  private final Path baseOutputDirectory;
  private final List<ComponentPlan> componentPlans;

  public ComponentCollectionCoordinatorModule(String baseOutputDirectory, List<ComponentPlan> componentPlans) {
    this.baseOutputDirectory = Paths.get(baseOutputDirectory);
    this.componentPlans = componentPlans;
  }

  @Provides
  List<ComponentCollectionCoordinator> provideComponentCollectionCoordinatorList(
      CollectorFactory collectorFactory) {
    // The stream is sequential, so each coordinator, and the directories its collectors create, is
    // built before the next plan's name is chosen.
    return componentPlans.stream()
        .map(
            componentPlan ->
                new ComponentCollectionCoordinator(
                    componentPlan,
                    collectorFactory,
                    getUniqueComponentDirectoryName(componentPlan.getType())))
        .collect(Collectors.toList());
  }

  /**
   * Example: for three Kafka components, the component output directories
   * will be "kafka, kafka1, kafka2".
   */
  @VisibleForTesting
  String getUniqueComponentDirectoryName(String componentType) {

    // Trace: with "kafka" and "kafka1" already present, "kafka" fails, "kafka1" (count 1 to 2)
    // fails, and "kafka2" is returned.
    Path componentOutputDirectory = baseOutputDirectory.resolve(componentType);
    int count = 1;
    // Only directories count; a regular file with the candidate name does not force a suffix.
    while (Files.isDirectory(componentOutputDirectory)) {
      log.debug("{} directory already exists, checking next possible component directory name",
          componentOutputDirectory);
      componentOutputDirectory = baseOutputDirectory.resolve(componentType + (count++));
    }
    log.debug("Unique component directory name: {}", componentOutputDirectory);
    return componentOutputDirectory.toString();
  }

}
