/*
 * Runs every collector for one component plan. The constructor asks CollectorFactory for a
 * collector per config and drops null results. Because this happens eagerly, each collector's
 * output subdirectory exists once the coordinator is built. coordinate logs the component type and
 * then calls collect on each collector in config order; an exception from one collector stops
 * those after it.
 */
package io.confluent.diagnostics.collect;

import io.confluent.diagnostics.plan.ComponentPlan;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentCollectionCoordinator {
  private static final Logger log = LoggerFactory.getLogger(ComponentCollectionCoordinator.class);
  private final ComponentPlan componentPlan;
  private final List<Collector> collectors;
  private final CollectorFactory collectorFactory;

  public ComponentCollectionCoordinator(ComponentPlan componentPlan,
      CollectorFactory collectorFactory,
      String componentOutputDirectory) {
    this.componentPlan = componentPlan;
    this.collectorFactory = collectorFactory;
    // Collectors are built here, so building the coordinator already creates directories on disk.
    this.collectors = createCollectors(componentPlan.getCollectorConfigs(),
        componentOutputDirectory);
  }

  public void coordinate() {
    log.info("Collecting diagnostics for {}", componentPlan.getType());
    collectors.forEach(Collector::collect);
  }

  private List<Collector> createCollectors(List<CollectorConfig> collectorConfigs,
      String componentOutputDirectory) {
    // Keeps config order, and skips nulls for configs whose type is missing or unhandled.
    return collectorConfigs.stream()
        .map(
            collectorConfig -> collectorFactory.createCollector(collectorConfig,
                componentOutputDirectory))
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

}
